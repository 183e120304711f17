package com.ralreno.hsf.config;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the HSF RPC library's service config (the maker's outside code, not served).
 * export() keeps the ref in this JVM, in a map keyed by group and interface name; no registry is
 * contacted. A generic reference (ReferenceConfig) calls it from there on a worker thread of the
 * protocol. Retries, load balance, delay and monitor are kept only: there is one provider, in
 * this JVM.
 */
public class ServiceConfig<T> {

	/** 已暴露的服务，key为 group/接口名 */
	static final Map<String, ServiceConfig<?>> EXPORTED = new ConcurrentHashMap<String, ServiceConfig<?>>();

	private ApplicationConfig application;

	private List<RegistryConfig> registries;

	private ProtocolConfig protocol;

	private MonitorConfig monitor;

	private T ref;

	private Class<?> interfaceClass;

	private String group;

	private int retries;

	private int timeout;

	private String loadbalance;

	private int delay;

	static String key(String group, String interfaceName) {
		return (null == group ? "" : group) + "/" + interfaceName;
	}

	public void setApplication(ApplicationConfig application) {
		this.application = application;
	}

	public void setRegistries(List<RegistryConfig> registries) {
		this.registries = registries;
	}

	public void setProtocol(ProtocolConfig protocol) {
		this.protocol = protocol;
	}

	public void setMonitor(MonitorConfig monitor) {
		this.monitor = monitor;
	}

	public void setRef(T ref) {
		this.ref = ref;
	}

	public void setInterface(Class<?> interfaceClass) {
		this.interfaceClass = interfaceClass;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public void setRetries(int retries) {
		this.retries = retries;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void setLoadbalance(String loadbalance) {
		this.loadbalance = loadbalance;
	}

	public void setDelay(int delay) {
		this.delay = delay;
	}

	/**
	 * 暴露服务，同一 group/接口 再次暴露时替换
	 */
	public void export() {
		if (null == interfaceClass || !interfaceClass.isInstance(ref)) {
			throw new IllegalStateException("The class " + (null == ref ? null : ref.getClass().getName())
					+ " unimplemented interface " + interfaceClass + "!");
		}
		ProtocolConfig.open(protocol);
		EXPORTED.put(key(group, interfaceClass.getName()), this);
	}

	int getTimeout() {
		return timeout;
	}

	/**
	 * 在服务端线程上调用ref的方法
	 */
	Object invoke(String method, String[] parameterTypes, Object[] args) throws Exception {
		ClassLoader cl = ref.getClass().getClassLoader();
		Class<?>[] types = new Class<?>[parameterTypes.length];
		for (int i = 0; i < types.length; i++) {
			types[i] = Class.forName(parameterTypes[i], false, cl);
		}
		Method m = interfaceClass.getMethod(method, types);
		Thread t = Thread.currentThread();
		ClassLoader old = t.getContextClassLoader();
		t.setContextClassLoader(cl);
		try {
			return m.invoke(ref, args);
		} catch (InvocationTargetException e) {
			Throwable c = e.getTargetException();
			if (c instanceof Exception) {
				throw (Exception) c;
			}
			throw (Error) c;
		} finally {
			t.setContextClassLoader(old);
		}
	}
}

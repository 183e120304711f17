package com.ralreno.hsf.config;

import com.ralreno.hsf.rpc.service.GenericService;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Stand-in for the HSF RPC library's reference config (the maker's outside code, not served).
 * A generic reference finds the provider exported in this JVM under its group and interface name
 * and runs the call on a worker thread of the provider's protocol, waiting up to the provider's
 * timeout; the caller's thread context is left as it was. Registries are kept and never
 * contacted.
 */
public class ReferenceConfig<T> {

	private ApplicationConfig application;

	private List<RegistryConfig> registries;

	private String interfaceName;

	private String group;

	private boolean generic;

	private T proxy;

	public void setApplication(ApplicationConfig application) {
		this.application = application;
	}

	public void setRegistry(RegistryConfig registry) {
		this.registries = Collections.singletonList(registry);
	}

	public void setRegistries(List<RegistryConfig> registries) {
		this.registries = registries;
	}

	public void setInterface(String interfaceName) {
		this.interfaceName = interfaceName;
	}

	public String getInterface() {
		return interfaceName;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public String getGroup() {
		return group;
	}

	public void setGeneric(boolean generic) {
		this.generic = generic;
	}

	/**
	 * 取得服务代理，进程内只提供泛化调用
	 */
	@SuppressWarnings("unchecked")
	public synchronized T get() {
		if (!generic) {
			throw new IllegalStateException("only generic references are served in-process: " + interfaceName);
		}
		if (null == proxy) {
			final String key = ServiceConfig.key(group, interfaceName);
			proxy = (T) new GenericService() {
				public Object $invoke(final String method, final String[] parameterTypes, final Object[] args) {
					final ServiceConfig<?> sc = ServiceConfig.EXPORTED.get(key);
					if (null == sc) {
						throw new IllegalStateException("No provider available for the service " + key);
					}
					Future<Object> f = ProtocolConfig.submit(new Callable<Object>() {
						public Object call() throws Exception {
							return sc.invoke(method, parameterTypes, args);
						}
					});
					try {
						return sc.getTimeout() > 0 ? f.get(sc.getTimeout(), TimeUnit.MILLISECONDS) : f.get();
					} catch (ExecutionException e) {
						Throwable c = e.getCause();
						if (c instanceof RuntimeException) {
							throw (RuntimeException) c;
						}
						if (c instanceof Error) {
							throw (Error) c;
						}
						throw new IllegalStateException("Failed to invoke " + key + "." + method + ": " + c.getMessage(), c);
					} catch (TimeoutException e) {
						f.cancel(true);
						throw new IllegalStateException("Invoke remote method timeout. method: " + method + ", service: " + key
								+ ", timeout: " + sc.getTimeout() + "ms");
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
						throw new IllegalStateException("Interrupted while invoking " + key + "." + method, e);
					}
				}
			};
		}
		return proxy;
	}
}

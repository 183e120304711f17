/*
 * Keeps invocation statistics per bean and method as MonitorCounter MBeans, and registers or
 * unregisters MBeans through the factory's shared JMX server. A static flag, seeded from
 * JCFConstants.JMX_MONITOR and switched by openMonitor and closeMonitor, turns increaseCounter,
 * register and unregister into no-ops when false. A counter is created and registered on the first
 * call for its bean and method; later calls only update it.
 */
package com.ralreno.jcf.jmx;

import com.ralreno.jcf.JCFConstants;
import com.ralreno.jcf.aop.monitor.MonitorCom;
import com.ralreno.jcf.aop.monitor.MonitorCounter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.management.ObjectName;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 监控类, 当JMX服务启动后，可以通过jconsole 监控与查看相关数据
 */
public class JMXUtil {

	private static boolean JMX_MONITER = JCFConstants.JMX_MONITOR;

	private static final Log log = LogFactory.getLog(JMXUtil.class);

	/**
	 * SimpleDateFormat is not thread-safe, so each thread gets its own instance.
	 */
	private static final ThreadLocal<SimpleDateFormat> dateFormatter = ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US));

	/**
	 * Guarded by counterCreationLock; the keys are full counter ObjectName strings.
	 */
	private static Map<String, MonitorCounter> counters = new HashMap<String, MonitorCounter>();

	private static Lock counterCreationLock = new ReentrantLock();

	// 用于加入统计数据
	public static void increaseCounter(MonitorCom mCom) {

		if (!JMX_MONITER) {
			return;
		}

		// One lock covers lookup, creation, registration and the updates, so two first calls for
		// the same key cannot create two counters; bean orderSvc with method query gives the key
		// RALRENO.JCFServer:counter=ServiceCounter,beanName=orderSvc,method=query.
		counterCreationLock.lock();
		try {
		String name = "RALRENO.JCFServer:counter=ServiceCounter,beanName="
				+ mCom.getBeanName() + ",method=" + mCom.getMethod();
		MonitorCounter mc = counters.get(name);
		if (null == mc) {
			mc = new MonitorCounter();

			mc.setBeanName(mCom.getBeanName());
			mc.setMethodName(mCom.getMethod());

			counters.put(name, mc);
			JMXUtil.register(mc, name);// 注册服务的统计对象
		}

		mc.add(mCom.getDuration());
		mc.addNumInvocations();
		// Only error code 000000 counts as success; any other code, null included, adds a fault.
		if (!"000000".equals(mCom.getErrCode())) {
			mc.addNumFaults();
		}
		} finally {
			counterCreationLock.unlock();
		}
	}

	// ///////////////////////////////////////////////////////////////
	// 注册JMX MBean
	// ///////////////////////////////////////////////////////////////
	public static void register(Object o, String name) {

		// 判断是否需要注册节点
		if (!JMX_MONITER) {
			return;
		}

		try {
			// 生成ObjectName
			ObjectName on = genObjectName(name);
			if (null == on) {
				return;
			}

			JMXServerFactory.createServer().register(o, on);

		} catch (Exception e) {
			if (log.isWarnEnabled()) {
				log.warn("注册JMX " + name + "错误");
			}
		}
	}

	public static void unregister(String name) {

		// 判断是否需要注册节点
		if (!JMX_MONITER) {
			return;
		}

		try {
			// 生成ObjectName
			ObjectName on = genObjectName(name);
			if (null == on) {
				return;
			}

			JMXServerFactory.createServer().unregister(on);

		} catch (Exception e) {
			if (log.isWarnEnabled()) {
				log.warn("解除JMX " + name + "错误");
			}
		}
	}

	/**
	 * 这里作了容错处理
	 *
	 * @param beanName
	 * @return
	 */
	private static ObjectName genObjectName(String beanName) {

		// 已带域名(如计数器、Log4jSet)的名字原样使用，其余挂在 ServiceBean 下
		String name = beanName.indexOf(':') > 0 ? beanName : "RALRENO.JCFServer:bean=ServiceBean" + beanName;
		if (log.isDebugEnabled()) {
			log.debug("ObjectName=" + name);
		}

		// Example: Foo has no colon and becomes RALRENO.JCFServer:bean=ServiceBeanFoo, with no
		// separator after ServiceBean; a malformed name is logged and yields null, which register
		// and unregister treat as nothing to do.
		try {
			return new ObjectName(name);
		} catch (Exception e) {
			if (log.isWarnEnabled()) {
				log.warn("beanName is [" + beanName + "] is error!" + e.getMessage());
			}
		}

		return null;
	}

	public static void openMonitor() {
		JMX_MONITER = true;
	}

	public static void closeMonitor() {
		JMX_MONITER = false;
	}

	public static boolean isJmxMonitor() {
		return JMX_MONITER;
	}

	public static String dateToStr(Date date) {
		return dateFormatter.get().format(date);
	}
}

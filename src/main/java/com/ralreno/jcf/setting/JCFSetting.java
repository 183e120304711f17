/*
 * Gives one static entry point for switching runtime monitoring features on and off. Each method
 * forwards directly to Monitor, JMXUtil, MethodTracert or DataSourceHelper and keeps no state of
 * its own.
 */
package com.ralreno.jcf.setting;

import com.ralreno.jcf.aop.monitor.Monitor;
import com.ralreno.jcf.core.datasource.DataSourceHelper;
import com.ralreno.jcf.jmx.JMXUtil;
import com.ralreno.jcf.tracert.MethodTracert;

/**
 * JCF中一些动态操作的集合
 */
public class JCFSetting {

	/**
	 * 打开流程监控组件
	 */
	public static void openMonitor() {
		Monitor.openMonitor();
	}

	/**
	 * 关闭流程监控组件
	 */
	public static void closeMonitor() {
		Monitor.closeMonitor();
	}

	/**
	 * 打开基于JMX的监控
	 */
	public static void openJMX() {
		JMXUtil.openMonitor();
	}

	/**
	 * 关闭基于JMX的监控
	 */
	public static void closeJMX() {
		JMXUtil.closeMonitor();
	}

	/**
	 * 设置性能监控的阀值
	 */
	public static void setMonitorThreshold(long threshold) {
		// The threshold is passed to MethodTracert unchanged, with no range check made here.
		MethodTracert.setThreshold(threshold);
	}

	/**
	 * 打开数据库链接监控
	 */
	public static void openConnectionTrace() {
		DataSourceHelper.openConnectionTracert();
	}

	/**
	 * 关闭数据库链接监控
	 */
	public static void closeConnectionTrace() {
		DataSourceHelper.closeConnectionTracert();
	}
}

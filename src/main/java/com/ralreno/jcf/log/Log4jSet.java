/*
 * Exposes log settings over JMX by forwarding each attribute read and write to the static methods
 * of Log4jSetting.
 */
package com.ralreno.jcf.log;

/**
 * JMX 上的 log4j 设置，转到 Log4jSetting
 */
public class Log4jSet implements Log4jSetMBean {

	/**
	 * Returns a fixed JMX object name string.
	 */
	public String getName() {
		return "RALRENO.JCFServer:log=Log4jSetting";
	}

	public int getLog4jLevel() {
		return Log4jSetting.getLog4jLevel();
	}

	public void setLog4jLevel(int log4jLevel) {
		Log4jSetting.setLog4jLevel(log4jLevel);
	}

	public boolean getThreadLogOpen() {
		return Log4jSetting.getThreadLogOpen();
	}

	public void setThreadLogOpen(boolean threadLogOpen) {
		Log4jSetting.setThreadLogOpen(threadLogOpen);
	}
}

/*
 * Standard MBean interface listing the attributes Log4jSet exposes: log level and thread log
 * switch.
 */
package com.ralreno.jcf.log;

public interface Log4jSetMBean {
	// -----日志相关属性
	public int getLog4jLevel();

	public void setLog4jLevel(int log4jLevel);

	public boolean getThreadLogOpen();

	public void setThreadLogOpen(boolean threadLogOpen);
	// -----日志相关属性end
}

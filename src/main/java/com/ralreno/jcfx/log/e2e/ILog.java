/*
 * Log sink contract with one method per entry type: raw LogVo values, or a prepared E2EBean.
 */
package com.ralreno.jcfx.log.e2e;

public interface ILog {
	public void writeLog(LogVo vo);
	public void writeLog(E2EBean vo);
}

/*
 * ISysLog implementation that writes a MonitorCom's full text form at info level. It skips null
 * input and does nothing when info logging is off.
 */
package com.ralreno.jcf.aop.log.Impl;

import com.ralreno.jcf.aop.log.ISysLog;
import com.ralreno.jcf.aop.monitor.MonitorCom;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 系统日志方法的实现类
 *
 */
public class SysLog implements ISysLog {
    private static Log LOG = LogFactory.getLog(SysLog.class);

    public void log(MonitorCom com) {
        if (LOG.isInfoEnabled() && com != null) {
            LOG.info(com.toString());
        }
    }
}

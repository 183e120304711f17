/*
 * Sample ILogWriter that logs a reminder to supply a real implementation, then one info line with
 * the thread id, return value, target class and method name.
 */
package com.ralreno.jcf.aop.log.Impl;

import com.ralreno.jcf.aop.log.ILogWriter;

import java.lang.reflect.Method;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 样例实现
 *
 */
public class LogWriter implements ILogWriter {
    private Log logger = LogFactory.getLog(LogWriter.class);

    @Override
    public void log(Object returnValue, Method m, Object[] args, Object target) {
        logger.info("系统日志没有自己实现！！需要自己实现");
        // target must not be null here, because its class name is read.
        logger.info("ThreadId = " + Thread.currentThread().getId() + "; returnValue="
                + returnValue + ";target class=" + target.getClass().getName()
                + "; method=" + m.getName());
    }
}

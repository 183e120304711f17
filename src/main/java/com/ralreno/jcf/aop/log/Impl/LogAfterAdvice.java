/*
 * Spring after-returning advice that runs after each call that returns normally. It writes a debug
 * trace and passes the call details to an optional ILogWriter. With no writer set, only the debug
 * trace is written.
 */
package com.ralreno.jcf.aop.log.Impl;

import com.ralreno.jcf.aop.log.ILogWriter;

import java.lang.reflect.Method;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.aop.AfterReturningAdvice;

/**
 * 每个调用后的日志 进行一次输出
 *
 */
public class LogAfterAdvice implements AfterReturningAdvice {
    private static Log LOG = LogFactory.getLog(LogAfterAdvice.class);
    // 实际的日志输出逻辑定义
    private ILogWriter logger;

    public void afterReturning(Object returnValue, Method m,
                               Object[] args, Object target) throws Throwable {
        // The guard skips building the message string when debug output is off.
        if (LOG.isDebugEnabled())
            LOG.debug("Enter afterReturning; method name is " + m.getName());
        if (logger != null) {
            logger.log(returnValue, m, args, target);
        }
    }

    /**
     * @param logger 要设置的 logger
     */
    public void setLogger(ILogWriter logger) {
        this.logger = logger;
    }

}

/*
 * Callback that receives a finished call's return value, method, arguments and target so the
 * business code can log it.
 */
package com.ralreno.jcf.aop.log;

import java.lang.reflect.Method;

/**
 * 方法的实际日志接口 用于业务自己定义方法级日志输出逻辑
 *
 */
public interface ILogWriter {
    public void log(Object returnValue, Method m,
                    Object[] args, Object target);
}

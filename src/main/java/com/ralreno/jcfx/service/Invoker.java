/*
 * Abstracts calling a service bean with an input object and a method name.
 */
package com.ralreno.jcfx.service;

/**
 * 服务调用接口
 *
 */
public interface Invoker {
    public Object invoke(Object bean, Object invokeVo, String beanMethod);
}

/*
 * Forwards any reflective method call to a held ISerializable and rethrows the target's own
 * exception in place of the InvocationTargetException wrapper. The target is an
 * XStreamSerializable from the no-argument constructor, the instance passed to the other
 * constructor, or whatever bind last set.
 */
package com.ralreno.jcfx.serializables;

import com.ralreno.jcfx.serializables.xstream.XStreamSerializable;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class SerializableProxy implements InvocationHandler {

    private ISerializable serializ_instance;

    public SerializableProxy() {
        serializ_instance = new XStreamSerializable();
    }

    public SerializableProxy(ISerializable default_instance) {
        serializ_instance = default_instance;
    }

    /**
     * Replaces the target, so proxies made earlier with this same handler are redirected too; the
     * new proxy uses the target class's loader.
     */
    public ISerializable bind(ISerializable serializ_instance) {
        this.serializ_instance = serializ_instance;
        return (ISerializable) Proxy
            .newProxyInstance(serializ_instance.getClass().getClassLoader(), new Class[] { ISerializable.class },
                this);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        try {
            // The method comes from ISerializable and the target implements it, so reflection
            // dispatches to the target's override.
            return method.invoke(serializ_instance, args);
        } catch (InvocationTargetException e) {
            // 抛出序列化实现自身的异常
            throw e.getCause();
        }
    }

}

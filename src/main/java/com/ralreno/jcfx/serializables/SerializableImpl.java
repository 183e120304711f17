/*
 * Forwards every ISerializable call to a wrapped serializer, which is a JdkSerializable when the
 * no-argument constructor is used. Each method builds a fresh SerializableProxy around the wrapped
 * instance, gets a JDK dynamic proxy for ISerializable from it, and makes the same call through
 * that proxy. The handler unwraps reflection failures, so exceptions thrown inside the serializer
 * reach the caller as themselves. The wrapped instance is the only state and is set once, at
 * construction.
 */
package com.ralreno.jcfx.serializables;

import com.ralreno.jcfx.serializables.jdk.JdkSerializable;

import java.lang.reflect.Proxy;

public class SerializableImpl implements ISerializable {

    /**
     * Set only by the constructors; every method reaches it through a newly built proxy.
     */
    private ISerializable serializ_instance;

    public SerializableImpl() {
        serializ_instance = new JdkSerializable();
    }

    public SerializableImpl(ISerializable seriainstance) {
        serializ_instance = seriainstance;
    }

    @Override
    public byte[] serialize2Byte(Object obj) {
        // Handler and proxy are created per call; the local variable shadows the field, so the
        // call below goes through the proxy and not straight to the field.
        SerializableProxy proxySerializ = new SerializableProxy(this.serializ_instance);
        // The proxy implements only ISerializable and is defined in that interface's class loader,
        // so only interface methods reach the handler.
        ISerializable serializ_instance = (ISerializable) Proxy
            .newProxyInstance(ISerializable.class.getClassLoader(), new Class[] { ISerializable.class },
                proxySerializ);
        return serializ_instance.serialize2Byte(obj);
    }

    @Override
    public String serialize2Xml(Object obj) {
        SerializableProxy proxySerializ = new SerializableProxy(this.serializ_instance);
        ISerializable serializ_instance = (ISerializable) Proxy
            .newProxyInstance(ISerializable.class.getClassLoader(), new Class[] { ISerializable.class },
                proxySerializ);
        return serializ_instance.serialize2Xml(obj);
    }

    @Override
    public String serialize2Json(Object obj) {
        SerializableProxy proxySerializ = new SerializableProxy(this.serializ_instance);
        ISerializable serializ_instance = (ISerializable) Proxy
            .newProxyInstance(ISerializable.class.getClassLoader(), new Class[] { ISerializable.class },
                proxySerializ);
        return serializ_instance.serialize2Json(obj);
    }

    @Override
    public <T> T deSerializeFromByte(byte[] bytes) {
        SerializableProxy proxySerializ = new SerializableProxy(this.serializ_instance);
        ISerializable serializ_instance = (ISerializable) Proxy
            .newProxyInstance(ISerializable.class.getClassLoader(), new Class[] { ISerializable.class },
                proxySerializ);
        // The cast to T is erased inside the target, so a type mismatch shows up as a
        // ClassCastException where the caller assigns the result.
        return serializ_instance.deSerializeFromByte(bytes);
    }

    @Override
    public <T> T deSerializeFromXml(String xml) {
        SerializableProxy proxySerializ = new SerializableProxy(this.serializ_instance);
        ISerializable serializ_instance = (ISerializable) Proxy
            .newProxyInstance(ISerializable.class.getClassLoader(), new Class[] { ISerializable.class },
                proxySerializ);
        return serializ_instance.deSerializeFromXml(xml);
    }

    @Override
    public <T> T deSerializeFromJson(String json) {
        SerializableProxy proxySerializ = new SerializableProxy(this.serializ_instance);
        ISerializable serializ_instance = (ISerializable) Proxy
            .newProxyInstance(ISerializable.class.getClassLoader(), new Class[] { ISerializable.class },
                proxySerializ);
        return serializ_instance.deSerializeFromJson(json);
    }

}

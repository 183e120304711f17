/*
 * Holds the configuration of one cached service method: the target bean and its names, the input
 * and output DTO classes with their parameter descriptions, an invoker, an offline flag and a
 * service description. Its methods are getters and setters only. ServiceControl reads it to answer
 * console queries. When inPvo or outPvo is missing, ServiceControl builds it from the matching DTO
 * class on first request and writes it back here, so later requests reuse it.
 */
package com.ralreno.jcfx.service;

import com.ralreno.jcfx.anno.support.RootParamVo;

/**
 * 缓存的bean
 */
public class BeanConfig {
    private String key;
    private Object bean;
    /**
     * DTO class that ServiceControl turns into inPvo with ParamUtils.procDto when inPvo is still
     * null.
     */
    private Class<?> inClass;
    private Class<?> outClass;
    /**
     * May start null; filled on first use and then reused, and ServiceControl may update its
     * routing memos in place.
     */
    private RootParamVo inPvo;
    /**
     * Same lazy filling as inPvo, built from outClass, without any routing update.
     */
    private RootParamVo outPvo;
    private String interfaceClassName;
    private String implClassName;
    private String serviceName;
    private String springBeanName;
    private String methodName;
    /**
     * Takes the bean, an input object and a method name, matching the fields held here.
     */
    private Invoker invoker;
    private Class<?> clsInvoker;
    /**
     * False by default; when true, getJSDL reports the service as offline before building any
     * description.
     */
    private boolean off = false;
    /**
     * getJSDL reads this without a null check for "serverDesc" and every "in" command, so a
     * BeanConfig reached there must have one.
     */
    private ServiceDesc serviceDesc;
    public Object getBean() {
        return bean;
    }
    public void setBean(Object bean) {
        this.bean = bean;
    }
    public String getServiceName() {
        return serviceName;
    }
    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public Class<?> getInClass() {
        return inClass;
    }

    public void setInClass(Class<?> inClass) {
        this.inClass = inClass;
    }

    public Class<?> getOutClass() {
        return outClass;
    }

    public void setOutClass(Class<?> outClass) {
        this.outClass = outClass;
    }

    public RootParamVo getInPvo() {
        return inPvo;
    }

    public void setInPvo(RootParamVo inPvo) {
        this.inPvo = inPvo;
    }

    public RootParamVo getOutPvo() {
        return outPvo;
    }

    public void setOutPvo(RootParamVo outPvo) {
        this.outPvo = outPvo;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getInterfaceClassName() {
        return interfaceClassName;
    }

    public void setInterfaceClassName(String interfaceClassName) {
        this.interfaceClassName = interfaceClassName;
    }

    public String getSpringBeanName() {
        return springBeanName;
    }

    public void setSpringBeanName(String springBeanName) {
        this.springBeanName = springBeanName;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public String getImplClassName() {
        return implClassName;
    }

    public void setImplClassName(String implClassName) {
        this.implClassName = implClassName;
    }

    public Invoker getInvoker() {
        return invoker;
    }

    public void setInvoker(Invoker invoker) {
        this.invoker = invoker;
    }

    public Class<?> getClsInvoker() {
        return clsInvoker;
    }

    public void setClsInvoker(Class<?> clsInvoker) {
        this.clsInvoker = clsInvoker;
    }

    public ServiceDesc getServiceDesc() {
        return serviceDesc;
    }

    public void setServiceDesc(ServiceDesc serviceDesc) {
        this.serviceDesc = serviceDesc;
    }

    public boolean isOff() {
        return off;
    }

    public void setOff(boolean off) {
        this.off = off;
    }

}

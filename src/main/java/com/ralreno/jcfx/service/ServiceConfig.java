/*
 * Holds what scanning found for one service interface: its Class and class name, the service name
 * and the Spring bean name. Every field starts null and the setters do no checks, so
 * interfaceClass and interfaceClassName stay consistent only if whoever sets them keeps them so.
 */
package com.ralreno.jcfx.service;

/**
 * 扫描接口所得到的服务配置信息
 */
public class ServiceConfig {
	private Class<?> interfaceClass;
	private String interfaceClassName;
	private String serviceName;
	private String springBeanName;
	/** hsf发布时生成的服务类 */
	private Class<?>[] serciceClasses;

	public Class<?> getInterfaceClass() {
		return interfaceClass;
	}

	public void setInterfaceClass(Class<?> interfaceClass) {
		this.interfaceClass = interfaceClass;
	}

	public String getInterfaceClassName() {
		return interfaceClassName;
	}

	public void setInterfaceClassName(String interfaceClassName) {
		this.interfaceClassName = interfaceClassName;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getSpringBeanName() {
		return springBeanName;
	}

	public void setSpringBeanName(String springBeanName) {
		this.springBeanName = springBeanName;
	}

	/**
	 * Stores the array reference itself. This class declares no getter for it.
	 */
	public void setSerciceClasses(Class<?>[] serciceClasses) {
		this.serciceClasses = serciceClasses;
	}
}

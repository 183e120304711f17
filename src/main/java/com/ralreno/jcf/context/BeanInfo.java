/*
 * Mutable record for one registry entry: its name, web-service address, on/off status, a call
 * counter and the Factory that creates the bean. Both getBean methods delegate to that factory, so
 * a local entry resolves through Spring and a remote entry through the factory it was registered
 * with.
 */
package com.ralreno.jcf.context;

import com.ralreno.jcf.JCFConstants;

public class BeanInfo {
	private String beanName = "";
	private String wsAddress = "";
	/**
	 * isOn compares this only with BEAN_STATUS_ON, so any other value counts as off.
	 */
	private int beanStatus;
	private int callTimes;
	private Factory factory;

	public String getBeanName() {
		return beanName;
	}

	public void setBeanName(String beanName) {
		this.beanName = beanName;
	}

	public String getWsAddress() {
		return wsAddress;
	}

	public void setWsAddress(String wsAddress) {
		this.wsAddress = wsAddress;
	}

	public int getBeanStatus() {
		return beanStatus;
	}

	public void setBeanStatus(int beanStatus) {
		this.beanStatus = beanStatus;
	}

	public int getCallTimes() {
		return callTimes;
	}

	public void setCallTimes(int callTimes) {
		this.callTimes = callTimes;
	}

	public boolean isOn() {
		if (beanStatus == JCFConstants.BEAN_STATUS_ON) {
			return true;
		}
		return false;
	}

	public Factory getFactory() {
		return factory;
	}

	public void setFactory(Factory factory) {
		this.factory = factory;
	}

	/**
	 * factory must be set first, or this lookup fails.
	 */
	public Object getBean(String name) {
		return factory.getBean(name);
	}

	public <T> T getBean(String name, Class<T> requiredType) {
		return factory.getBean(name, requiredType);
	}

}

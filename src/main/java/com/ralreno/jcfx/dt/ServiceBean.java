/*
 * Mutable settings for one service. echoFlag is a primitive and defaults to false, while the three
 * string fields read as null until they are set, with no checks on their values.
 */
package com.ralreno.jcfx.dt;

/**
 * 服务配置：服务名、调用方式(tmpServiceData.properties)，以及模拟器回显(simulator.properties)
 */
public class ServiceBean {

	private String serviceName;

	private String mode;

	private boolean echoFlag;

	private String echoMsg;

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public boolean isEchoFlag() {
		return echoFlag;
	}

	public void setEchoFlag(boolean echoFlag) {
		this.echoFlag = echoFlag;
	}

	public String getEchoMsg() {
		return echoMsg;
	}

	public void setEchoMsg(String echoMsg) {
		this.echoMsg = echoMsg;
	}
}

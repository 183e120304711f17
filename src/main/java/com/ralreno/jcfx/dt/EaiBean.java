/*
 * Mutable holder for one service's integration settings. Every field starts null, and the setters
 * accept any value, including null, without checks. The charset is kept as a plain name string,
 * not as a Charset object.
 */
package com.ralreno.jcfx.dt;

/**
 * 应用集成平台服务配置(eaiServiceData.properties)：服务名、主机配置段、appid、交易码、字符集
 */
public class EaiBean {

	private String serviceName;

	private String hostCfg;

	private String appId;

	private String transCode;

	private String charset;

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getHostCfg() {
		return hostCfg;
	}

	public void setHostCfg(String hostCfg) {
		this.hostCfg = hostCfg;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getTransCode() {
		return transCode;
	}

	public void setTransCode(String transCode) {
		this.transCode = transCode;
	}

	public String getCharset() {
		return charset;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}
}

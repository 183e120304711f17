/*
 * Holds a return code, a message and a string map of message parameters. setParam stores the
 * caller's map itself and getParam returns that same map, so changes on either side are shared.
 * toString prints all three fields, with the map shown through its own toString.
 */
package com.ralreno.jcfx.dt;

import java.util.Map;

/**
 * 业务规则返回信息：返回码、返回信息及信息参数
 */
public class RuleMsgBean {

	private String returnCode;

	private String returnMsg;

	private Map<String, String> param;

	public String getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}

	public String getReturnMsg() {
		return returnMsg;
	}

	public void setReturnMsg(String returnMsg) {
		this.returnMsg = returnMsg;
	}

	public Map<String, String> getParam() {
		return param;
	}

	public void setParam(Map<String, String> param) {
		this.param = param;
	}

	@Override
	public String toString() {
		return "RuleMsgBean [returnCode=" + returnCode + ", returnMsg=" + returnMsg + ", param=" + param + "]";
	}
}

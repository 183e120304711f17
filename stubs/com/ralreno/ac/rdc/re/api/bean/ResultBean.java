/*
 * Stand-in for the maker's rule engine (com.ralreno.ac.rdc.re.api, not on Maven Central):
 * one rule's outcome as RuleMethodAdvice reads it.
 */
package com.ralreno.ac.rdc.re.api.bean;

import java.util.Map;

public class ResultBean {

	private String returnCode;
	private String returnMsg;
	private Map<String, String> param;

	public ResultBean(String returnCode, String returnMsg, Map<String, String> param) {
		this.returnCode = returnCode;
		this.returnMsg = returnMsg;
		this.param = param;
	}

	public String getReturnCode() {
		return returnCode;
	}

	public String getReturnMsg() {
		return returnMsg;
	}

	public Map<String, String> getParam() {
		return param;
	}
}

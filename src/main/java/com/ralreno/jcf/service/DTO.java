/*
 * Serializable result carrying a return code, message and detail message through plain getters and
 * setters. ErrorCode.newDTO and ErrorCode.press fill it from an error code or from an exception.
 */
package com.ralreno.jcf.service;

import java.io.Serializable;

/**
 * 数据传输对象基类：返回编码、返回信息、明细信息
 */
public class DTO implements Serializable {

	private static final long serialVersionUID = -6043471426253375766L;

	private String rtnCode;

	private String rtnMsg;

	private String rtnDetailMsg;

	public String getRtnCode() {
		return rtnCode;
	}

	public void setRtnCode(String rtnCode) {
		this.rtnCode = rtnCode;
	}

	public String getRtnMsg() {
		return rtnMsg;
	}

	public void setRtnMsg(String rtnMsg) {
		this.rtnMsg = rtnMsg;
	}

	public String getRtnDetailMsg() {
		return rtnDetailMsg;
	}

	public void setRtnDetailMsg(String rtnDetailMsg) {
		this.rtnDetailMsg = rtnDetailMsg;
	}
}

/*
 * Mutable holder for three message strings, with one getter and one setter each. It has no
 * defaults or checks, so unset fields read as null.
 */
package com.ralreno.jcfx.dt;

/**
 * 第三方错误信息：营业厅提示信息、用户提示信息、引导信息
 */
public class ReturnErrorMsgBean {

	private String returnMsg;

	private String userMsg;

	private String promptMsg;

	public String getReturnMsg() {
		return returnMsg;
	}

	public void setReturnMsg(String returnMsg) {
		this.returnMsg = returnMsg;
	}

	public String getUserMsg() {
		return userMsg;
	}

	public void setUserMsg(String userMsg) {
		this.userMsg = userMsg;
	}

	public String getPromptMsg() {
		return promptMsg;
	}

	public void setPromptMsg(String promptMsg) {
		this.promptMsg = promptMsg;
	}
}

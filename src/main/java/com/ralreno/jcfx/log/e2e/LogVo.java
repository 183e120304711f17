package com.ralreno.jcfx.log.e2e;

import com.ralreno.jcfx.dt.MBean;

/**
 * A raw E2E record: the service's MBean plus call ids, times, result and parameters. FlumeLog
 * turns it into an E2EBean, taking the trace id, route and client ip from the MBean header.
 */
public class LogVo {

	private MBean mbean;
	private String callId;
	private String parentCallId;
	private String serviceName;
	private String functionName;
	private String beginTime;
	private String endTime;
	private String returnCode;
	private String returnMsg;
	private String inParam;
	private String outParam;

	public MBean getMbean() {
		return mbean;
	}

	public void setMbean(MBean mbean) {
		this.mbean = mbean;
	}

	public String getCallId() {
		return callId;
	}

	public void setCallId(String callId) {
		this.callId = callId;
	}

	public String getParentCallId() {
		return parentCallId;
	}

	public void setParentCallId(String parentCallId) {
		this.parentCallId = parentCallId;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getFunctionName() {
		return functionName;
	}

	public void setFunctionName(String functionName) {
		this.functionName = functionName;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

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

	public String getInParam() {
		return inParam;
	}

	public void setInParam(String inParam) {
		this.inParam = inParam;
	}

	public String getOutParam() {
		return outParam;
	}

	public void setOutParam(String outParam) {
		this.outParam = outParam;
	}
}

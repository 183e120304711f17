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

	public String getCallId() {
		return callId;
	}

	public String getParentCallId() {
		return parentCallId;
	}

	public String getServiceName() {
		return serviceName;
	}

	public String getFunctionName() {
		return functionName;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getReturnCode() {
		return returnCode;
	}

	public String getReturnMsg() {
		return returnMsg;
	}

	public String getInParam() {
		return inParam;
	}

	public String getOutParam() {
		return outParam;
	}
}

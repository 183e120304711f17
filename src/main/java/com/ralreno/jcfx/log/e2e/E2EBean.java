/*
 * Holds one end-to-end call record as nineteen String fields, all null until assigned. spanId,
 * regionCode, userId, bhCode and opCode have only getters in this class, while the other fourteen
 * fields have setters too.
 */
package com.ralreno.jcfx.log.e2e;

/**
 * One E2E record; FlumeLog writes its fields in line order. Fields nobody sets print "null".
 */
public class E2EBean {

	private String traceId;
	private String callId;
	private String parentCallId;
	/**
	 * This field has no setter in this class.
	 */
	private String spanId;
	private String spanidName;
	/**
	 * This field has no setter in this class.
	 */
	private String regionCode;
	private String functionName;
	/**
	 * The times are stored as plain strings, and no format is enforced here.
	 */
	private String startTime;
	private String endTime;
	private String clientIp;
	private String objectType;
	private String objectValue;
	/**
	 * userId, bhCode and opCode, like spanId and regionCode, have no setter in this class.
	 */
	private String userId;
	private String bhCode;
	private String opCode;
	private String resultCode;
	private String resultInfo;
	/**
	 * The parameter texts are stored as given, with no length limit or truncation here.
	 */
	private String inParams;
	private String outParams;

	public String getTraceId() {
		return traceId;
	}

	public void setTraceId(String traceId) {
		this.traceId = traceId;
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

	public String getSpanId() {
		return spanId;
	}

	public String getSpanidName() {
		return spanidName;
	}

	public void setSpanidName(String spanidName) {
		this.spanidName = spanidName;
	}

	public String getRegionCode() {
		return regionCode;
	}

	public String getFunctionName() {
		return functionName;
	}

	public void setFunctionName(String functionName) {
		this.functionName = functionName;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getClientIp() {
		return clientIp;
	}

	public void setClientIp(String clientIp) {
		this.clientIp = clientIp;
	}

	public String getObjectType() {
		return objectType;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	public String getObjectValue() {
		return objectValue;
	}

	public void setObjectValue(String objectValue) {
		this.objectValue = objectValue;
	}

	public String getUserId() {
		return userId;
	}

	public String getBhCode() {
		return bhCode;
	}

	public String getOpCode() {
		return opCode;
	}

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultInfo() {
		return resultInfo;
	}

	public void setResultInfo(String resultInfo) {
		this.resultInfo = resultInfo;
	}

	public String getInParams() {
		return inParams;
	}

	public void setInParams(String inParams) {
		this.inParams = inParams;
	}

	public String getOutParams() {
		return outParams;
	}

	public void setOutParams(String outParams) {
		this.outParams = outParams;
	}
}

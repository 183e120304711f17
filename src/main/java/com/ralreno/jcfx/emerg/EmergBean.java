/*
 * Mutable record of one emergency instruction, read and written through bean getters and setters.
 * Every field is a string, including the codes, the time and the comma-separated dbId list.
 * Nothing here checks the values against the codes listed in the field comments. toString prints
 * every field, showing unset ones as null.
 */
package com.ralreno.jcfx.emerg;

/**
 * 应急平台发送的应急指令，保存在内存及应急文件中（fastjson序列化）
 */
public class EmergBean {

	private String optType;		//指令操作类型：1开始 2停止 3切换数据库

	private String status;		//指令状态：0向正常 1向应急

	private String dbId;		//数据库标签，多个以逗号分隔

	private String flowId;		//应急平台流水

	private String opTime;		//接收时间

	private String emergStatus;	//EmergEnum名称

	public String getOptType() {
		return optType;
	}

	public void setOptType(String optType) {
		this.optType = optType;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getDbId() {
		return dbId;
	}

	public void setDbId(String dbId) {
		this.dbId = dbId;
	}

	public String getFlowId() {
		return flowId;
	}

	public void setFlowId(String flowId) {
		this.flowId = flowId;
	}

	public String getOpTime() {
		return opTime;
	}

	public void setOpTime(String opTime) {
		this.opTime = opTime;
	}

	public String getEmergStatus() {
		return emergStatus;
	}

	public void setEmergStatus(String emergStatus) {
		this.emergStatus = emergStatus;
	}

	@Override
	public String toString() {
		return "EmergBean [optType=" + optType + ", status=" + status + ", dbId=" + dbId + ", flowId=" + flowId
				+ ", opTime=" + opTime + ", emergStatus=" + emergStatus + "]";
	}
}

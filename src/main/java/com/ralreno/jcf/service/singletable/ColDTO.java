/*
 * Holds one column entry of a table request: a column name, an operator type and a value.
 * SingleTable reads the opType only for where entries.
 */
package com.ralreno.jcf.service.singletable;

public class ColDTO {
	private String colName;
	private String opType;
	private Object param;

	public String getColName() {
		return colName;
	}

	public void setColName(final String colName) {
		this.colName = colName;
	}

	public String getOpType() {
		return opType;
	}

	public void setOpType(final String opType) {
		this.opType = opType;
	}

	public Object getParam() {
		return param;
	}

	public void setParam(final Object param) {
		this.param = param;
	}
}

/*
 * Serializable request describing a code-table lookup: database id, table, where clause, and the
 * column positions for the value and the text. All fields have getters only.
 */
package com.ralreno.jcf.service;

import java.io.Serializable;

/**
 * 代码表请求：表名、条件和键值列的序号(从1开始)
 */
public class CodeNameDTO implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 数据库标识，最后一位为数据库label */
	private String dbName;

	private String table;

	private String where;

	private int valueField;

	private int textField;

	public String getDbName() {
		return dbName;
	}

	public String getTable() {
		return table;
	}

	public String getWhere() {
		return where;
	}

	public int getValueField() {
		return valueField;
	}

	public int getTextField() {
		return textField;
	}
}

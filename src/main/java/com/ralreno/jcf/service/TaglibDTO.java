/*
 * Serializable request for a tag's database access: statement id, parameter object, optional
 * paging and database id, plus parallel arrays of statement ids and types for batch execution. All
 * fields have getters only.
 */
package com.ralreno.jcf.service;

import java.io.Serializable;

/**
 * 标签访问数据库的请求：iBatis语句id、参数、分页参数和数据库标识
 */
public class TaglibDTO implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 数据库标识，最后一位为数据库label */
	private String dbName;

	/** iBatis语句id */
	private String id;

	private Object para;

	/** 分页参数 int[]：{页码} 或 {页码, 每页条数} */
	private Object paging;

	/** 批量执行(updates)的语句id和类型(insert/update/delete/batchinsert)，与para列表一一对应 */
	private String[] ids;

	private String[] types;

	public String getDbName() {
		return dbName;
	}

	public String getId() {
		return id;
	}

	public Object getPara() {
		return para;
	}

	public Object getPaging() {
		return paging;
	}

	public String[] getIds() {
		return ids;
	}

	public String[] getTypes() {
		return types;
	}
}

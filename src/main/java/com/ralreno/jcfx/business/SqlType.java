package com.ralreno.jcfx.business;

/**
 * <p>
 * SQL类型
 * </p>
 * 
 * 
 */
public enum SqlType {
	/**
	 * 新增语句
	 */
	INSERT,
	/**
	 * 修改语句
	 */
	UPDATE,
	/**
	 * 删除语句
	 */
	DELETE,
	/**
	 * 查询唯一对象
	 */
	QUERYOBJECT,
	/**
	 * 查询多个对象
	 */
	QUERYLIST;
}

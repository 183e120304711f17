/*
 * Holds one column's name, alias, type code and value, together with a ParameterMapping that
 * carries the alias as its property name and the column's type handler. TableHelper fills these in
 * when it reads table metadata.
 */
package com.ibatis.sqlmap.engine.jcf.dymapping.table;

import com.ibatis.sqlmap.engine.mapping.parameter.ParameterMapping;
import com.ibatis.sqlmap.engine.type.TypeHandler;

public class ColInfo {
	private String colName;      // 字段名
	private String aliasName;    // 参数aliasName
	private int colType;         // 参数类型（与DataTypeMap 一起使用）
	private Object value;        // 参数值
	
	/**
	 * Each column has its own mapping, created with the object; setAliasName and setTypeHandler
	 * write through to it.
	 */
	private ParameterMapping parameterMapping = new ParameterMapping();
	
	public String getColName() {
		return colName;
	}
	public void setColName(String colName) {
		this.colName = colName;
	}
	public String getAliasName() {
		return aliasName;
	}
	public void setAliasName(String aliasName) {
		this.aliasName   = aliasName;
		// Keeps the mapping's property name in step with the alias.
		parameterMapping.setPropertyName(aliasName);
	}
	public int getColType() {
		return colType;
	}
	public ParameterMapping getParameterMapping() {
		return parameterMapping;
	}
	public void setColType(int colType) {
		this.colType = colType;
	}
	public void setTypeHandler(TypeHandler th) {
		parameterMapping.setTypeHandler(th); // 框架自带，方便
	}
	public Object getValue() {
		return value;
	}
	public void setValue(Object value) {
		this.value = value;
	}
}

/*
 * Holds a parameter's name, SQL type code and value, all fixed at construction. The two shorter
 * constructors leave the value or the name null.
 */
package com.ralreno.jcf.ijdbc.sql;

/**
 * SQL参数：参数名、类型（java.sql.Types或JdbcUtils中的自定义编码）和值
 */
public class SqlParameter {

	private String name;

	private int sqlType;

	private Object value;

	public SqlParameter(String name, int sqlType) {
		this(name, sqlType, null);
	}

	public SqlParameter(int sqlType, Object value) {
		this(null, sqlType, value);
	}

	public SqlParameter(String name, int sqlType, Object value) {
		this.name = name;
		this.sqlType = sqlType;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public int getSqlType() {
		return sqlType;
	}

	public Object getValue() {
		return value;
	}
}

/*
 * MySQL DataBaseSqlBuilder whose paging leaves queries untouched and whose sequence query passes a
 * double-quoted name to NEXTVAL.
 */
package com.ralreno.jcf.ijdbc.support;

public class MySqlBuilder implements DataBaseSqlBuilder {
	/**
	 * 此处的SQL语句没有MYSQL的分页
	 * @param sql
	 * @param beginRow
	 * @param endRow
	 * @return
	 */
	public String genSql(String sql, int beginRow, int endRow) {
		if (beginRow == Integer.MIN_VALUE && endRow == Integer.MAX_VALUE) {
			return sql;
		} else {
			// Both branches return sql as given, so beginRow and endRow are not applied.
			return sql;
		}
	}

	/**
	 * 忽略分页时添加的ROWNUM_列
	 */
	public boolean ignoreCol(String colName) {
		if ("ROWNUM_".equals(colName)) {
			return true;
		} else {
			return false;
		}
	}
	
	
	public boolean isCursor() {
		return false;
	}

	
	public String sequenceSql(String seqName) {
		return "select NEXTVAL(\"" + seqName + "\") ";
	}
}

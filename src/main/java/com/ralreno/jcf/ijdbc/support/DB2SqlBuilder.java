/*
 * Builds DB2 paging SQL and the sequence query, and filters out the ROWNUM_ column that paging
 * adds.
 */
package com.ralreno.jcf.ijdbc.support;

public class DB2SqlBuilder implements DataBaseSqlBuilder {
	/**
	 * 生成DB2中分页的SQL语句
	 * @param sql
	 * @param beginRow
	 * @param endRow
	 * @return
	 */
	public String genSql(String sql, int beginRow, int endRow) {
		// Paging is skipped only when both sentinels are passed together; any other pair wraps the
		// query. For 11 and 20, rows are numbered with rownumber() and rows 11 through 20
		// inclusive are kept.
		if (beginRow == Integer.MIN_VALUE && endRow == Integer.MAX_VALUE) {
			return sql;
		} else {
			return new StringBuffer("select * from (")
				.append("select row_.*,rownumber() over() as rownum_ from (")
				.append(sql)
				.append(") as row_ ) where rownum_<=")
				.append(endRow)
				.append(" and rownum_>=")
				.append(beginRow)
				.toString();
		}
	}
	
	
	/**
	 * DB2中增加了ROWNUM_为了分页,所以在查询的结果中不需要该列
	 * @param colName
	 * @return
	 */
	public boolean ignoreCol(String colName) {
		// The match is case-sensitive, so only the exact upper-case name is dropped.
		if ("ROWNUM_".equals(colName)) {
			return true;
		} else {
			return false;
		}
	}


	
	/**
	 * DB2中是没有游标返回的
	 */
	public boolean isCursor() {
		return false;
	}


	
	/**
	 * 获取通用序列的SQL语句(DB2)
	 */
	public String sequenceSql(String seqName) {
		return "VALUES NEXTVAL FOR " + seqName;
	}
}

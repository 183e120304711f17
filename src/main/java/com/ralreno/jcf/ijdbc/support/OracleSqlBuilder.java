/*
 * Oracle DataBaseSqlBuilder that pages with rownum, reads sequences through dual and filters out
 * the ROWNUM_ column that paging adds.
 */
package com.ralreno.jcf.ijdbc.support;

public class OracleSqlBuilder implements DataBaseSqlBuilder{

	/**
	 * 生成分页语句
	 * @param sql
	 * @param beginRow
	 * @param endRow
	 * @return
	 * return String
	 */
	public String genSql(String sql, int beginRow, int endRow) {
		if (beginRow == Integer.MIN_VALUE && endRow == Integer.MAX_VALUE) {
			return sql;
		} else {
			// The inner rownum <= endRow caps the rows and exposes their number as rownum_, and
			// the outer filter then applies beginRow. For 11 and 20 this keeps rows 11 to 20
			// inclusive.
			return new StringBuffer("select * from ( select row_.*, rownum rownum_ from ( ")
			.append(sql)
			.append(") row_ where rownum <= ")
			.append(endRow)
			.append(") where rownum_ >= ")
			.append(beginRow)
			.toString();
		}
	}
	
	
	/**
	 * 分页时增加了rownum_列,查询结果中需要去掉
	 * @param colName
	 * @return
	 * return boolean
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
		return "select " + seqName + ".nextval from dual";
	}

}

package com.ralreno.jcf.ijdbc.support;

/**
 * 对不同数据库的不同SQL解析
 * @ClassName: DataBaseSqlBuilder
 */
public interface DataBaseSqlBuilder {
	/**
	 * 生成不同数据库的分页
	 * @param sql
	 * @param beginRow
	 * @param endRow
	 * @return
	 * return String
	 */
	public String genSql(String sql, int beginRow, int endRow);
	
	
	/**
	 * 不同数据库忽略col(分页的时候都要添加一个ROWNUM_的列)
	 * @param colName
	 * @return
	 * return boolean
	 */
	public boolean ignoreCol(String colName);
	
	
	/**
	 * 是否是游标(oracle)
	 * @return
	 * return boolean
	 */
	public boolean isCursor();
	
	
	/**
	 * 序列SQL
	 * @param seqName
	 * @return
	 * return String
	 */
	public String sequenceSql(String seqName);
	
	
	
}

/*
 * Builds a second iBATIS select that returns the row count of an existing select by wrapping the
 * select's SQL in a count query. createCountStatement copies the select's resource, client,
 * parameter class, parameter map and timeout, and gives the new statement an auto result map typed
 * Long. The generated Sql renders the original SQL at run time with the same parameter object, so
 * dynamic SQL is counted exactly as the select would produce it. getCountStatementId derives the
 * new statement's id from the select id.
 */
package com.ralreno.jcf.core.ibatis;

import com.ibatis.sqlmap.engine.impl.ExtendedSqlMapClient;
import com.ibatis.sqlmap.engine.mapping.parameter.ParameterMap;
import com.ibatis.sqlmap.engine.mapping.result.AutoResultMap;
import com.ibatis.sqlmap.engine.mapping.result.ResultMap;
import com.ibatis.sqlmap.engine.mapping.sql.Sql;
import com.ibatis.sqlmap.engine.mapping.statement.MappedStatement;
import com.ibatis.sqlmap.engine.mapping.statement.SelectStatement;
import com.ibatis.sqlmap.engine.scope.StatementScope;

/**
 * 由查询语句生成总记录数语句：select count(1) from (原查询) ，参数与原查询相同，结果为Long
 */
public class CountStatementUtil {

	private static final String COUNT_SUFFIX = "__JCF_COUNT";

	/**
	 * For example, "user.list" gives "user.list__JCF_COUNT".
	 */
	public static String getCountStatementId(String selectId) {
		return selectId + COUNT_SUFFIX;
	}

	public static MappedStatement createCountStatement(MappedStatement select) {
		final Sql selectSql = select.getSql();
		// The cast requires the select's client to be an ExtendedSqlMapClient; any other client
		// throws ClassCastException.
		final ResultMap resultMap = new AutoResultMap(((ExtendedSqlMapClient) select.getSqlMapClient()).getDelegate(), false);
		resultMap.setId(getCountStatementId(select.getId()) + "-AutoResultMap");
		resultMap.setResultClass(Long.class);
		resultMap.setResource(select.getResource());

		SelectStatement count = new SelectStatement();
		count.setId(getCountStatementId(select.getId()));
		count.setResource(select.getResource());
		count.setSqlMapClient(select.getSqlMapClient());
		count.setParameterClass(select.getParameterClass());
		count.setParameterMap(select.getParameterMap());
		count.setTimeout(select.getTimeout());
		count.setResultMap(resultMap);
		count.setSql(new Sql() {
			public String getSql(StatementScope statementScope, Object parameterObject) {
				// Only text is added before and after the original SQL, so its parameter
				// placeholders stay in the same order and bind from the same parameter map.
				return "select count(1) from (" + selectSql.getSql(statementScope, parameterObject) + ") jcf_count_";
			}

			public ParameterMap getParameterMap(StatementScope statementScope, Object parameterObject) {
				return selectSql.getParameterMap(statementScope, parameterObject);
			}

			public ResultMap getResultMap(StatementScope statementScope, Object parameterObject) {
				return resultMap;
			}

			// Cleanup is passed to the wrapped Sql, so its own cleanup runs after each count
			// execution just as it would for the original select.
			public void cleanup(StatementScope statementScope) {
				selectSql.cleanup(statementScope);
			}
		});
		return count;
	}
}

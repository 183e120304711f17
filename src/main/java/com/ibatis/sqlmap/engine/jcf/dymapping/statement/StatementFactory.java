/*
 * Builds and caches mapped statements for a table from a string id alone. An id joins the package
 * prefix, a type word and the table name with three underscores. getMappedStatement looks the id
 * up in a static cache; on a miss, genMappedStatement parses it, creates the insert, select,
 * update or delete statement for that table and stores it. The cache is keyed by id only, so the
 * delegate passed on the first call for an id is the one that statement is built with.
 */
package com.ibatis.sqlmap.engine.jcf.dymapping.statement;

import com.ibatis.sqlmap.engine.impl.SqlMapExecutorDelegate;
import com.ibatis.sqlmap.engine.mapping.statement.MappedStatement;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StatementFactory { 	
	public static final String DY_STATEMENT = "com.ibatis.sqlmap.engine.jcf.dymapping.statement";
	public static final String DY_STATEMENT_SEP = "___"; // 分隔符
	public static final String DY_STATEMNET_TYPE_INSERT = "insert";
	public static final String DY_STATEMNET_TYPE_SELECT = "select";
	public static final String DY_STATEMNET_TYPE_UPDATE = "update";
	public static final String DY_STATEMNET_TYPE_DELETE = "delete";
	
	/**
	 * Keyed by the full generated id; entries are never removed.
	 */
	private static Map<String/*statementID*/,MappedStatement> dyMappedStatement = new ConcurrentHashMap<String, MappedStatement>();

	/**
	 * Cache reads here take no lock (the map is concurrent); only misses go through the
	 * synchronized generator.
	 */
	public static MappedStatement getMappedStatement(String id,SqlMapExecutorDelegate del) {
		MappedStatement ms = dyMappedStatement.get(id);
		if ( ms == null ) {
			ms = genMappedStatement(id,del);
		}
		return ms;
	}
	
	/**
	 * 生成动态SelectSql的ID
	 * StatementFactory.genDySelectSqlId(tableName);
	 */
	public static String genDySelectSqlId(String tableName) {
		// For table emp this gives DY_STATEMENT + "___select___emp", which genMappedStatement
		// splits back into prefix, type and table.
		return DY_STATEMENT + DY_STATEMENT_SEP + DY_STATEMNET_TYPE_SELECT + DY_STATEMENT_SEP + tableName;
	}
	
	public static String genDyUpdateSqlId(String tableName) {
		return DY_STATEMENT + DY_STATEMENT_SEP + DY_STATEMNET_TYPE_UPDATE + DY_STATEMENT_SEP + tableName;
	}
	
	public static String genDyDeleteSqlId(String tableName) {
		return DY_STATEMENT + DY_STATEMENT_SEP + DY_STATEMNET_TYPE_DELETE + DY_STATEMENT_SEP + tableName;
	}
	
	public static String genDyInsertSqlId(String tableName) {
		return DY_STATEMENT + DY_STATEMENT_SEP + DY_STATEMNET_TYPE_INSERT + DY_STATEMENT_SEP + tableName;
	}

	@SuppressWarnings("unused")
	private static synchronized MappedStatement genMappedStatement(String id,SqlMapExecutorDelegate del) {
		// Checked again under the lock because another thread may have built the statement between
		// the unlocked miss and getting the lock; this keeps one instance per id.
		MappedStatement ms = dyMappedStatement.get(id);
		if ( ms != null ) return ms;
		
		// An id without the prefix yields null and is not cached, so getMappedStatement returns
		// null to its caller.
		if ( id.indexOf(DY_STATEMENT) > -1 ) {
			// The prefix holds no underscores, so a valid id splits into exactly three parts; a
			// table name containing three underscores gives more parts and the id is rejected.
			String[] arr = id.split(DY_STATEMENT_SEP);
			if ( arr.length != 3 ) {
				return null;
			}

			// An unknown type word leaves ms null, so nothing is cached and null is returned.
			if ( DY_STATEMNET_TYPE_INSERT.equals(arr[1])) {
				DyInsertStatement dis = new DyInsertStatement(del);
				dis.setId(id);
				dis.setTableName(arr[2]);
				ms = dis;
			} else if ( DY_STATEMNET_TYPE_SELECT.equals(arr[1])) {
				DySelectStatement dss = new DySelectStatement(del);
				dss.setId(id);
				dss.setTableName(arr[2]);
				ms = dss;
			} else if ( DY_STATEMNET_TYPE_UPDATE.equals(arr[1])) {
				DyUpdateStatement dus = new DyUpdateStatement(del);
				dus.setId(id);
				dus.setTableName(arr[2]);
				ms = dus;
			} else if ( DY_STATEMNET_TYPE_DELETE.equals(arr[1])) {
				DyDeleteStatement dds = new DyDeleteStatement(del);
				dds.setId(id);
				dds.setTableName(arr[2]);
				ms = dds;
			}
		}
		
		// Only built statements are stored, so a bad id is parsed again on every call.
		if ( ms != null ) dyMappedStatement.put(id, ms);
		return ms;
	}
}

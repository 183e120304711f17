/*
 * Reads and caches each table's column layout for the dynamic statements. getTableInfo checks a
 * static cache; on a miss, the synchronized genTableInfo checks the name, runs a query that
 * returns no rows only to read its metadata, and builds one ColInfo per column with its lowercase
 * name, alias, type code and type handler. The cache key is the table name as given, so names that
 * differ only in case are read and stored separately.
 */
package com.ibatis.sqlmap.engine.jcf.dymapping.table;

import com.ibatis.sqlmap.engine.jcf.ColAliasNameHandler;
import com.ibatis.sqlmap.engine.type.BooleanTypeHandler;
import com.ibatis.sqlmap.engine.type.DateTypeHandler;
import com.ibatis.sqlmap.engine.type.DoubleTypeHandler;
import com.ibatis.sqlmap.engine.type.IntegerTypeHandler;
import com.ibatis.sqlmap.engine.type.LongTypeHandler;
import com.ibatis.sqlmap.engine.type.StringTypeHandler;
import com.ibatis.sqlmap.engine.type.TypeHandler;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TableHelper { 
	
	/**
	 * Each table name is added once and never refreshed, so a later change to the table's columns
	 * is not seen through this cache.
	 */
	private static Map<String,TableInfo> tables = new ConcurrentHashMap<String,TableInfo>();
	private static ColAliasNameHandler canh = null;
	
	public static TableInfo getTableInfo(String tableName,Connection conn) throws SQLException {
		TableInfo ti = tables.get(tableName);
		if ( ti == null ) {
			ti = genTableInfo(tableName,conn);
		}
		return ti;
	}
	
	private synchronized static TableInfo genTableInfo(String tableName,Connection conn) throws SQLException {
		// Checked again under the lock so that two threads missing at once build the table only
		// once.
		TableInfo ti = tables.get(tableName);
		if ( ti != null ) return ti;
		
		// The name is concatenated into SQL text, so it is checked character by character first; a
		// rejected name throws and nothing is cached.
		if ( !isTableName(tableName, conn) ) {
			throw new SQLException("Invalid table name: " + tableName);
		}
		
		// 只取表结构，不取数据
		String sql = "select * from " + tableName + " where 1=2";
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ResultSetMetaData rsmd = null;
		ti = new TableInfo();
		ti.setTableName(tableName);
		try {
			stmt = conn.prepareStatement(sql);
			rs   = stmt.executeQuery();
			rsmd = rs.getMetaData();
			
			ColInfo ci = null;
			for ( int i=1; i<=rsmd.getColumnCount(); i++ ) {
				ci = new ColInfo();
				// Names are lowercased before aliasing: USER_ID becomes user_id, whose alias is
				// userid.
				ci.setColName(rsmd.getColumnName(i).toLowerCase());
				ci.setAliasName(getColAliasNameHandler().colNameAlias(tableName,ci.getColName()));
				// A NUMERIC column with decimal places maps as DOUBLE, not as a long.
				int colType = rsmd.getColumnType(i);
				// For example, a NUMERIC(10,2) column has scale 2 and becomes DOUBLE, while
				// NUMERIC(10) has scale 0 and stays NUMERIC, which maps to LONG.
				if ( colType == Types.NUMERIC && rsmd.getScale(i) > 0 ) colType = Types.DOUBLE;
				ci.setColType(TypeFactory.dataTypeMapFac().typeMap(colType));
				// The handler is chosen from the mapped code, so a column's handler and colType
				// agree.
				ci.setTypeHandler(newTypeHandler(ci.getColType()));
				ti.addCol(ci);
			}
		} finally {
			// Close failures are swallowed so they cannot replace an exception thrown by the
			// query; the connection belongs to the caller and is left open.
			try {
				if ( rs != null ) rs.close();
				if ( stmt != null ) stmt.close();
			} catch(Exception x) {
			}
		}
		
		if ( ti != null ) tables.put(tableName, ti);

		return ti;
	}
	
	private static boolean isTableName(String name, Connection conn) throws SQLException {
		// Letters, digits, underscore and dot pass, so schema.table is accepted, as is any
		// character the driver reports as an extra name character; anything else, such as a space
		// or a quote, fails.
		if ( name == null || name.length() == 0 ) return false;
		String extra = conn.getMetaData().getExtraNameCharacters();
		if ( extra == null ) extra = "";
		for ( int i = 0; i < name.length(); i++ ) {
			char c = name.charAt(i);
			if ( !Character.isLetterOrDigit(c) && c != '_' && c != '.' && extra.indexOf(c) < 0 ) {
				return false;
			}
		}
		return true;
	}
	
	private static TypeHandler newTypeHandler(int type) {
		// Any code not matched below falls back to a string handler, as the default in
		// DataTypeMapOrcl does.
		if (type == DataTypeMap.DATA_TYPE_STRING) {
			return new StringTypeHandler();
		}
		if (type == DataTypeMap.DATA_TYPE_INT) {
			return new IntegerTypeHandler();
		}
		if (type == DataTypeMap.DATA_TYPE_DOUBLE) {
			return new DoubleTypeHandler();
		}
		if (type == DataTypeMap.DATA_TYPE_LONG) {
			return new LongTypeHandler();
		}
		if (type == DataTypeMap.DATA_TYPE_TIME) {
			return new DateTypeHandler();
		}
		if (type == DataTypeMap.DATA_TYPE_BOOL) {
			return new BooleanTypeHandler();
		}

		return new StringTypeHandler();
	}

	public static ColAliasNameHandler getColAliasNameHandler() {
		Object o = new Object();
		if ( canh == null ) {
			synchronized(o) {
				canh = new SimpleCoAliasNameHandler();
			}
		}
		
		return canh;
	}
}

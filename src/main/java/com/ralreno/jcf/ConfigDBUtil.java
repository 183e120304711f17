/*
 * JDBC helper for an embedded HSQLDB file database. getConnection opens connections from
 * JCFConstants settings, and each executeUpdate and executeQuery pair runs SQL either on the
 * caller's connection or on one it opens and closes itself. The close helpers release resources
 * without throwing. SQL errors surface as AppException 900105 and connection failures as
 * SysException 900100.
 */
package com.ralreno.jcf;

import com.ralreno.jcf.core.exception.AppException;
import com.ralreno.jcf.core.exception.SysException;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ConfigDBUtil {

	private static final Log LOG = LogFactory.getLog(ConfigDBUtil.class);

	static {
		// Loads the driver once, when the class initialises; if it is missing the error is only
		// logged, and getConnection then fails with SysException.
		try {
			Class.forName("org.hsqldb.jdbcDriver");
		} catch (ClassNotFoundException ex) {
			LOG.info("ClassNotFoundException... " + ex);
			ex.printStackTrace();
		}
	}

	public static Connection getConnection() {

		System.out.println(JCFConstants.DB_PATH + "|"
				+ JCFConstants.DB_NAME);

		Connection conn = null;
		try {
			// The file database DB_NAME in the folder DB_PATH. With shutdown=true the database
			// closes with its last connection, and its data stays in its files.
			conn = DriverManager.getConnection("jdbc:hsqldb:file:"
					+ new File(JCFConstants.DB_PATH, JCFConstants.DB_NAME).getPath() + ";shutdown=true",
					JCFConstants.USER_NAME, JCFConstants.PASSWORD);
			return conn;
		} catch (SQLException ex) {
			LOG.error("SQLException... " + ex);
			// The vendor error code is appended to the message, and the SQLException is kept as
			// the cause.
			throw new SysException("900100","getConnection error,"+ex.getErrorCode(),ex);
		}
	}
	
	/**
	 * Opens and always closes its own connection.
	 */
	public static int executeUpdate(String _sql) {
		Connection conn = null;
		int result = 0;
		try {
			conn = getConnection();
			// A new JDBC connection starts in auto-commit mode, so the change is committed before
			// the connection is closed.
			result = executeUpdate(conn, _sql); 
		} finally {
			closeConn(conn);
		}
		return result;
	}

	/**
	 * Uses but never closes the caller's connection; only the statement is closed here.
	 */
	public static int executeUpdate(Connection _conn, String _sql) {
		Statement statement = null;
		int result = 0;
		try {
			statement = _conn.createStatement();
			// For an insert this is the affected row count; for DDL such as createTable it is 0.
			result = statement.executeUpdate(_sql);
		} catch (SQLException ex) {
			LOG.error("The SQL is："+_sql +" \r\n And the sqlException is :" + ex);
			// The message carries the SQL text; the SQLException itself is only logged.
			throw new AppException("900105","sql error:"+_sql);
		} finally {
			closeStmt(statement);
		}
		return result;
	}

	public static List<String[]> executeQuery(String _sql) {
		
		Connection conn = null;
		List<String[]> resultList = null;
		try {
			conn = getConnection();
			resultList = executeQuery(conn, _sql);
		} finally {
			closeConn(conn);
		}
		return resultList;
	}

	public static List<String[]> executeQuery(Connection _conn, String _sql) {

		Statement statement = null;
		ResultSet rs = null;
		// With no rows the caller gets an empty list rather than null.
		List<String[]> resultList = new ArrayList<String[]>();

		try {
			statement = _conn.createStatement();
			rs = statement.executeQuery(_sql);
			// Each row becomes a String[] of its column values as text, so ('qwer',1,1) yields
			// {"qwer","1","1"}; JDBC numbers columns from 1, hence i + 1.
			while (rs.next()) {
				ResultSetMetaData metaData = rs.getMetaData();
				int column = metaData.getColumnCount();
				String[] datas = new String[column];
				for (int i = 0; i < column; i++) {
					datas[i] = rs.getString(i + 1);
				}
				resultList.add(datas);
			}

		} catch (SQLException ex) {
			LOG.error("SQLException... " + ex);
			throw new AppException("900105","sql error:"+_sql);
		} finally {
			// The result set is closed before its statement, and each helper swallows its own
			// failure, so the other close still runs.
			closeRS(rs);
			closeStmt(statement);
		}

		return resultList;
	}

	/**
	 * Null is skipped, so a finally block can pass a connection that failed to open.
	 */
	public static void closeConn(Connection conn) {
		if(conn != null) 
		{ 
			try { 
				conn.close(); 
			} 
			catch(Exception ex) { 
				LOG.error(ex);
			} 
		}
	}

	public static void closeStmt(Statement stmt) {
		if(stmt != null) 
		{ 
			try { 
				stmt.close(); 
			} 
			catch(Exception ex) { 
				LOG.error(ex);
			} 
		}
	}
	public static void closeRS(ResultSet rs) {
		if(rs != null) 
		{ 
			try { 
				rs.close(); 
			} 
			catch(Exception ex) { 
				LOG.error(ex);
			} 
		}
	}
	
	/**
	 * Fails on a second run against the same database, because d_Call then exists.
	 */
	public static void createTable(Connection conn){
		String[] sqls = {"create table d_Call(BN_id varchar(6),his_times INTEGER,last_cTimes BIGINT)"};
		
		for (String sql : sqls) {
			System.out.println(ConfigDBUtil.executeUpdate(conn,sql));
		}
	}
	
	/**
	 * One connection for every step; unquoted names ignore case, so d_call finds d_Call.
	 */
	public static void main(String[] args) {
		try {
			long t = System.currentTimeMillis();
			Connection conn = ConfigDBUtil.getConnection();
			ConfigDBUtil.createTable(conn);
			String sql = null;
			
			
				sql = "insert into d_call values('qwer',1,1)";
				ConfigDBUtil.executeUpdate(conn, sql);
				
				sql = "select * from d_call";
				List l  = ConfigDBUtil.executeQuery(conn, sql);
				// Prints 1 on a first run against a fresh database.
				System.out.println(l.size());
				
			
			
			
			conn.close();
			// Elapsed milliseconds for opening, creating, inserting, querying and closing.
			System.out.println(System.currentTimeMillis() - t);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}

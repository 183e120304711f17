/*
 * Stands in for a database connection without touching one. Every method returns at once, doing
 * nothing and reporting null, false or 0. Setters and transaction calls are silently ignored, and
 * no method throws SQLException. Statements come back null, so a caller that goes on to use one
 * fails with NullPointerException.
 */
package com.ralreno.jcf.core.datasource;

import java.sql.Connection;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;

/**
 * 空连接：use.null.connection=true时使用，不连接数据库（调试用），所有操作不做任何事
 */
public class NullConnection implements Connection {

	@Override
	public void abort(java.util.concurrent.Executor arg0) throws SQLException {
	}

	@Override
	public void clearWarnings() throws SQLException {
	}

	/**
	 * Closing changes nothing; isClosed keeps returning false afterwards.
	 */
	@Override
	public void close() throws SQLException {
	}

	/**
	 * Commit and rollback are no-ops because nothing is ever sent to a database.
	 */
	@Override
	public void commit() throws SQLException {
	}

	/**
	 * Every factory for arrays, LOBs, XML and structs returns null.
	 */
	@Override
	public java.sql.Array createArrayOf(String arg0, Object[] arg1) throws SQLException {
		return null;
	}

	@Override
	public java.sql.Blob createBlob() throws SQLException {
		return null;
	}

	@Override
	public java.sql.Clob createClob() throws SQLException {
		return null;
	}

	@Override
	public java.sql.NClob createNClob() throws SQLException {
		return null;
	}

	@Override
	public java.sql.SQLXML createSQLXML() throws SQLException {
		return null;
	}

	/**
	 * All statement factories return null rather than a statement object.
	 */
	@Override
	public java.sql.Statement createStatement() throws SQLException {
		return null;
	}

	@Override
	public java.sql.Statement createStatement(int arg0, int arg1) throws SQLException {
		return null;
	}

	@Override
	public java.sql.Statement createStatement(int arg0, int arg1, int arg2) throws SQLException {
		return null;
	}

	@Override
	public java.sql.Struct createStruct(String arg0, Object[] arg1) throws SQLException {
		return null;
	}

	/**
	 * Reports auto-commit as off. setAutoCommit ignores its argument, so this always reads false.
	 */
	@Override
	public boolean getAutoCommit() throws SQLException {
		return false;
	}

	@Override
	public String getCatalog() throws SQLException {
		return null;
	}

	@Override
	public java.util.Properties getClientInfo() throws SQLException {
		return null;
	}

	@Override
	public String getClientInfo(String arg0) throws SQLException {
		return null;
	}

	/**
	 * 0 matches neither ResultSet.HOLD_CURSORS_OVER_COMMIT nor ResultSet.CLOSE_CURSORS_AT_COMMIT.
	 */
	@Override
	public int getHoldability() throws SQLException {
		return 0;
	}

	@Override
	public java.sql.DatabaseMetaData getMetaData() throws SQLException {
		return null;
	}

	@Override
	public int getNetworkTimeout() throws SQLException {
		return 0;
	}

	@Override
	public String getSchema() throws SQLException {
		return null;
	}

	/**
	 * 0 is the value of Connection.TRANSACTION_NONE.
	 */
	@Override
	public int getTransactionIsolation() throws SQLException {
		return 0;
	}

	@Override
	public java.util.Map<String, Class<?>> getTypeMap() throws SQLException {
		return null;
	}

	@Override
	public java.sql.SQLWarning getWarnings() throws SQLException {
		return null;
	}

	@Override
	public boolean isClosed() throws SQLException {
		return false;
	}

	@Override
	public boolean isReadOnly() throws SQLException {
		return false;
	}

	/**
	 * Returns false for any timeout, so any code that validates through isValid sees this
	 * connection as unusable.
	 */
	@Override
	public boolean isValid(int arg0) throws SQLException {
		return false;
	}

	/**
	 * Claims to wrap nothing. unwrap likewise returns null for every type.
	 */
	@Override
	public boolean isWrapperFor(Class<?> arg0) throws SQLException {
		return false;
	}

	@Override
	public String nativeSQL(String arg0) throws SQLException {
		return null;
	}

	@Override
	public java.sql.CallableStatement prepareCall(String arg0) throws SQLException {
		return null;
	}

	@Override
	public java.sql.CallableStatement prepareCall(String arg0, int arg1, int arg2) throws SQLException {
		return null;
	}

	@Override
	public java.sql.CallableStatement prepareCall(String arg0, int arg1, int arg2, int arg3) throws SQLException {
		return null;
	}

	/**
	 * Every prepareStatement and prepareCall overload returns null, whatever SQL is passed.
	 */
	@Override
	public java.sql.PreparedStatement prepareStatement(String arg0) throws SQLException {
		return null;
	}

	@Override
	public java.sql.PreparedStatement prepareStatement(String arg0, String[] arg1) throws SQLException {
		return null;
	}

	@Override
	public java.sql.PreparedStatement prepareStatement(String arg0, int arg1) throws SQLException {
		return null;
	}

	@Override
	public java.sql.PreparedStatement prepareStatement(String arg0, int[] arg1) throws SQLException {
		return null;
	}

	@Override
	public java.sql.PreparedStatement prepareStatement(String arg0, int arg1, int arg2) throws SQLException {
		return null;
	}

	@Override
	public java.sql.PreparedStatement prepareStatement(String arg0, int arg1, int arg2, int arg3) throws SQLException {
		return null;
	}

	@Override
	public void releaseSavepoint(java.sql.Savepoint arg0) throws SQLException {
	}

	@Override
	public void rollback() throws SQLException {
	}

	@Override
	public void rollback(java.sql.Savepoint arg0) throws SQLException {
	}

	@Override
	public void setAutoCommit(boolean arg0) throws SQLException {
	}

	@Override
	public void setCatalog(String arg0) throws SQLException {
	}

	@Override
	public void setClientInfo(java.util.Properties arg0) throws SQLClientInfoException {
	}

	@Override
	public void setClientInfo(String arg0, String arg1) throws SQLClientInfoException {
	}

	@Override
	public void setHoldability(int arg0) throws SQLException {
	}

	@Override
	public void setNetworkTimeout(java.util.concurrent.Executor arg0, int arg1) throws SQLException {
	}

	@Override
	public void setReadOnly(boolean arg0) throws SQLException {
	}

	/**
	 * Savepoints are null, and releaseSavepoint and rollback(Savepoint) accept them without
	 * complaint.
	 */
	@Override
	public java.sql.Savepoint setSavepoint() throws SQLException {
		return null;
	}

	@Override
	public java.sql.Savepoint setSavepoint(String arg0) throws SQLException {
		return null;
	}

	@Override
	public void setSchema(String arg0) throws SQLException {
	}

	@Override
	public void setTransactionIsolation(int arg0) throws SQLException {
	}

	@Override
	public void setTypeMap(java.util.Map<String, Class<?>> arg0) throws SQLException {
	}

	@Override
	public <T> T unwrap(Class<T> arg0) throws SQLException {
		return null;
	}

}

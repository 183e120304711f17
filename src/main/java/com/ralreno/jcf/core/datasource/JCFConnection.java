/*
 * Wraps a JDBC connection so that it carries the name of the data source it came from, and so that
 * closing it also calls DataSourceHelper.removeConn with this wrapper. Every other Connection
 * method forwards to the target unchanged, so transaction, statement and metadata behaviour are
 * those of the target. The wrapper holds no state beyond the two final fields set in the
 * constructor.
 */
package com.ralreno.jcf.core.datasource;

import java.sql.Connection;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;

/**
 * 连接包装类：记录连接所属的数据源名，关闭时从DataSourceHelper的连接跟踪中移除，其余调用全部委托给目标连接
 */
public class JCFConnection implements Connection {

	/**
	 * Stored as given and returned as-is by getDataSourceName. It never changes.
	 */
	private final String dataSourceName;

	/**
	 * The real connection that every call is forwarded to. A null target makes each forwarded call
	 * throw NullPointerException.
	 */
	private final Connection target;

	/**
	 * Both arguments are stored without null checks.
	 */
	public JCFConnection(String dataSourceName, Connection target) {
		this.dataSourceName = dataSourceName;
		this.target = target;
	}

	public String getDataSourceName() {
		return dataSourceName;
	}

	/**
	 * Unlike close, abort only forwards to the target and does not call
	 * DataSourceHelper.removeConn.
	 */
	@Override
	public void abort(java.util.concurrent.Executor arg0) throws SQLException {
		target.abort(arg0);
	}

	@Override
	public void clearWarnings() throws SQLException {
		target.clearWarnings();
	}

	@Override
	public void close() throws SQLException {
		// Deregistration comes before the target is closed, so removeConn has already run even if
		// target.close throws. A second close calls removeConn again and passes the close to the
		// target again.
		DataSourceHelper.removeConn(this);
		target.close();
	}

	/**
	 * Commit, rollback, savepoints and auto-commit all go straight to the target, so the
	 * transaction state is the target's alone.
	 */
	@Override
	public void commit() throws SQLException {
		target.commit();
	}

	@Override
	public java.sql.Array createArrayOf(String arg0, Object[] arg1) throws SQLException {
		return target.createArrayOf(arg0, arg1);
	}

	@Override
	public java.sql.Blob createBlob() throws SQLException {
		return target.createBlob();
	}

	@Override
	public java.sql.Clob createClob() throws SQLException {
		return target.createClob();
	}

	@Override
	public java.sql.NClob createNClob() throws SQLException {
		return target.createNClob();
	}

	@Override
	public java.sql.SQLXML createSQLXML() throws SQLException {
		return target.createSQLXML();
	}

	/**
	 * Statements are created by the target, so calls made on them later do not pass through this
	 * wrapper.
	 */
	@Override
	public java.sql.Statement createStatement() throws SQLException {
		return target.createStatement();
	}

	@Override
	public java.sql.Statement createStatement(int arg0, int arg1) throws SQLException {
		return target.createStatement(arg0, arg1);
	}

	@Override
	public java.sql.Statement createStatement(int arg0, int arg1, int arg2) throws SQLException {
		return target.createStatement(arg0, arg1, arg2);
	}

	@Override
	public java.sql.Struct createStruct(String arg0, Object[] arg1) throws SQLException {
		return target.createStruct(arg0, arg1);
	}

	@Override
	public boolean getAutoCommit() throws SQLException {
		return target.getAutoCommit();
	}

	@Override
	public String getCatalog() throws SQLException {
		return target.getCatalog();
	}

	@Override
	public java.util.Properties getClientInfo() throws SQLException {
		return target.getClientInfo();
	}

	@Override
	public String getClientInfo(String arg0) throws SQLException {
		return target.getClientInfo(arg0);
	}

	@Override
	public int getHoldability() throws SQLException {
		return target.getHoldability();
	}

	@Override
	public java.sql.DatabaseMetaData getMetaData() throws SQLException {
		return target.getMetaData();
	}

	@Override
	public int getNetworkTimeout() throws SQLException {
		return target.getNetworkTimeout();
	}

	@Override
	public String getSchema() throws SQLException {
		return target.getSchema();
	}

	@Override
	public int getTransactionIsolation() throws SQLException {
		return target.getTransactionIsolation();
	}

	@Override
	public java.util.Map<String, Class<?>> getTypeMap() throws SQLException {
		return target.getTypeMap();
	}

	@Override
	public java.sql.SQLWarning getWarnings() throws SQLException {
		return target.getWarnings();
	}

	/**
	 * Reflects only the target. A target closed directly reports true here even though removeConn
	 * was never called for it.
	 */
	@Override
	public boolean isClosed() throws SQLException {
		return target.isClosed();
	}

	@Override
	public boolean isReadOnly() throws SQLException {
		return target.isReadOnly();
	}

	@Override
	public boolean isValid(int arg0) throws SQLException {
		return target.isValid(arg0);
	}

	/**
	 * This is answered by the target, not the wrapper, so JCFConnection itself is never reported
	 * as a wrapper type.
	 */
	@Override
	public boolean isWrapperFor(Class<?> arg0) throws SQLException {
		return target.isWrapperFor(arg0);
	}

	@Override
	public String nativeSQL(String arg0) throws SQLException {
		return target.nativeSQL(arg0);
	}

	@Override
	public java.sql.CallableStatement prepareCall(String arg0) throws SQLException {
		return target.prepareCall(arg0);
	}

	@Override
	public java.sql.CallableStatement prepareCall(String arg0, int arg1, int arg2) throws SQLException {
		return target.prepareCall(arg0, arg1, arg2);
	}

	@Override
	public java.sql.CallableStatement prepareCall(String arg0, int arg1, int arg2, int arg3) throws SQLException {
		return target.prepareCall(arg0, arg1, arg2, arg3);
	}

	@Override
	public java.sql.PreparedStatement prepareStatement(String arg0) throws SQLException {
		return target.prepareStatement(arg0);
	}

	@Override
	public java.sql.PreparedStatement prepareStatement(String arg0, String[] arg1) throws SQLException {
		return target.prepareStatement(arg0, arg1);
	}

	@Override
	public java.sql.PreparedStatement prepareStatement(String arg0, int arg1) throws SQLException {
		return target.prepareStatement(arg0, arg1);
	}

	@Override
	public java.sql.PreparedStatement prepareStatement(String arg0, int[] arg1) throws SQLException {
		return target.prepareStatement(arg0, arg1);
	}

	@Override
	public java.sql.PreparedStatement prepareStatement(String arg0, int arg1, int arg2) throws SQLException {
		return target.prepareStatement(arg0, arg1, arg2);
	}

	@Override
	public java.sql.PreparedStatement prepareStatement(String arg0, int arg1, int arg2, int arg3) throws SQLException {
		return target.prepareStatement(arg0, arg1, arg2, arg3);
	}

	@Override
	public void releaseSavepoint(java.sql.Savepoint arg0) throws SQLException {
		target.releaseSavepoint(arg0);
	}

	@Override
	public void rollback() throws SQLException {
		target.rollback();
	}

	@Override
	public void rollback(java.sql.Savepoint arg0) throws SQLException {
		target.rollback(arg0);
	}

	@Override
	public void setAutoCommit(boolean arg0) throws SQLException {
		target.setAutoCommit(arg0);
	}

	@Override
	public void setCatalog(String arg0) throws SQLException {
		target.setCatalog(arg0);
	}

	@Override
	public void setClientInfo(java.util.Properties arg0) throws SQLClientInfoException {
		target.setClientInfo(arg0);
	}

	@Override
	public void setClientInfo(String arg0, String arg1) throws SQLClientInfoException {
		target.setClientInfo(arg0, arg1);
	}

	@Override
	public void setHoldability(int arg0) throws SQLException {
		target.setHoldability(arg0);
	}

	@Override
	public void setNetworkTimeout(java.util.concurrent.Executor arg0, int arg1) throws SQLException {
		target.setNetworkTimeout(arg0, arg1);
	}

	@Override
	public void setReadOnly(boolean arg0) throws SQLException {
		target.setReadOnly(arg0);
	}

	@Override
	public java.sql.Savepoint setSavepoint() throws SQLException {
		return target.setSavepoint();
	}

	@Override
	public java.sql.Savepoint setSavepoint(String arg0) throws SQLException {
		return target.setSavepoint(arg0);
	}

	@Override
	public void setSchema(String arg0) throws SQLException {
		target.setSchema(arg0);
	}

	@Override
	public void setTransactionIsolation(int arg0) throws SQLException {
		target.setTransactionIsolation(arg0);
	}

	@Override
	public void setTypeMap(java.util.Map<String, Class<?>> arg0) throws SQLException {
		target.setTypeMap(arg0);
	}

	/**
	 * unwrap(JCFConnection.class) returns whatever the target returns for that class; this wrapper
	 * is never returned itself.
	 */
	@Override
	public <T> T unwrap(Class<T> arg0) throws SQLException {
		return target.unwrap(arg0);
	}

}

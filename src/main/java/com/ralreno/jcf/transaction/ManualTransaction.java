/*
 * Lets code open, commit, roll back and close a database transaction by hand, keeping the
 * connection in SessionContext for the current session. A start method binds a connection with
 * auto-commit off and pushes a ConnectionManger wrapping it. commitTransaction and
 * rolbackTransaction act on that bound connection, and endTransaction closes it, unbinds it and
 * restores the previous ConnectionManger. Calls must pair: one start, then any commits or
 * rollbacks, then one endTransaction, because a second start while a connection is bound throws
 * error 920012.
 */
package com.ralreno.jcf.transaction;

import com.ralreno.jcf.context.LocalContextFactory;
import com.ralreno.jcf.core.ErrorCode;
import com.ralreno.jcf.core.SessionContext;
import com.ralreno.jcf.core.dao.IBaseDao;
import com.ralreno.jcf.core.datasource.ConnectionManger;
import com.ralreno.jcf.core.exception.AppException;
import com.ralreno.jcf.ijdbc.util.DataSourceUtils;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 手工控制事务
 */
public class ManualTransaction {
	private static Logger logger = LoggerFactory
			.getLogger(ManualTransaction.class);

	/**
	 * The bean is looked up by the name baseDao from the local context when this object is
	 * created. Only the start method without a DataSource uses it.
	 */
	private IBaseDao baseDao = (IBaseDao) LocalContextFactory.getInstance()
			.getBean("baseDao");

	/**
	 * 
	 * @Description:开启事务
	 * @throws SQLException
	 */
	public void startTransaction() throws SQLException {
		Connection tmpconn = SessionContext.getConnection();
		// A connection that is already bound means a transaction is open, so nesting is refused
		// before any new connection is taken.
		if (null != tmpconn)
			throw ErrorCode.ne(AppException.class, "920012", "手工控制ibatis事务不能嵌套!");
		Connection conn = baseDao.getNewConnection();
		conn.setAutoCommit(false);
		SessionContext.setConnection(conn);
		registerConnectionManger(conn);
	}

	/**
	 * 
	 * @Description: 开启事务 (可传入数据源ds)
	 * @param ds
	 * @throws SQLException
	 */
	public void startTransaction(DataSource ds) throws SQLException {
		Connection tmpconn = SessionContext.getConnection();
		if (null != tmpconn)
			throw ErrorCode.ne(AppException.class, "920012", "手工控制ibatis事务不能嵌套！");
		// These are the same steps as the other start method, but the connection comes from the
		// given DataSource instead of baseDao.
		Connection conn = DataSourceUtils.getConnection(ds);
		conn.setAutoCommit(false);
		SessionContext.setConnection(conn);
		registerConnectionManger(conn);
	}

	/**
	 * The transaction connection becomes the session's ConnectionManger, so SqlFind, SqlChange and
	 * SqlProcedure run on it and leave it open; endTransaction puts the one before back.
	 */
	private void registerConnectionManger(Connection conn) {
		ConnectionManger cm = new ConnectionManger();
		cm.setConn(conn);
		// The previous manager is kept as the old one so endTransaction can pop back to it.
		cm.setOldCM(SessionContext.getConnectionManger());
		SessionContext.setConnectionManger(cm);
	}

	/**
	 * 
	 * @Description: 提交事务
	 */
	public void commitTransaction() {
		Connection conn = SessionContext.getConnection();
		if (null != conn) {
			try {
				// Commit leaves the connection bound and open, so endTransaction is still needed
				// afterwards.
				conn.commit();
			} catch (SQLException e) {
				e.printStackTrace();
				logger.error("手工提交数据库异常", e);
				throw ErrorCode.ne(AppException.class, e, "930200", e.getMessage());
			}
		} else {
			throw ErrorCode.ne(AppException.class, "920012",
					"ThreadLocal中的数据库连接是null！");
		}
	}

	/**
	 * 
	 * @Description:回滚
	 */
	public void rolbackTransaction() {
		Connection conn = SessionContext.getConnection();
		if (null != conn) {
			try {
				conn.rollback();
			} catch (SQLException e) {
				// Unlike a failed commit, a failed rollback is only logged and not rethrown.
				e.printStackTrace();
				logger.error("回滚数据库异常", e);
			}
		} else {
			throw ErrorCode.ne(AppException.class, "920012",
					"ThreadLocal中的数据库连接是null！");
		}
	}

	/**
	 * 
	 * @Description:结束事务，一定要关闭连接
	 */
	public void endTransaction() {
		Connection conn = SessionContext.getConnection();
		if (null != conn) {
			try {
				conn.close();
			} catch (SQLException e) {
				// A failed close is only logged, so the unbinding below still happens and a new
				// start is allowed afterwards.
				logger.error("关闭数据库连接异常", e);
			}
			SessionContext.removeConnection();
			ConnectionManger cm = SessionContext.getConnectionManger();
			SessionContext.setConnectionManger(null == cm ? null : cm.getOldCM());
		} else {
			throw ErrorCode.ne(AppException.class, "920012",
					"ThreadLocal中的数据库连接是null！");
		}
	}

}

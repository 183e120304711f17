/*
 * Replaces the DAO's Spring iBatis template with a subclass during initDao, so every callback
 * passed to execute sees the connection from SessionContext when one is present. Without such a
 * connection the call goes to the standard template. With one, a new SqlMapSession is opened on
 * that connection and the callback runs against it. The session is closed in finally, and the
 * connection is left to its owner.
 */
package com.ralreno.jcf.transaction;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.ibatis.sqlmap.client.SqlMapSession;
import com.ralreno.jcf.core.SessionContext;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.SqlMapClientCallback;
import org.springframework.orm.ibatis.SqlMapClientTemplate;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

/**
 * iBatis Dao基类：ManualTransaction 在线程上绑定了连接(SessionContext.getConnection)时，ibatis操作在该连接上执行，
 * 由手工事务提交、回滚和关闭；否则按Spring的SqlMapClientTemplate取连接
 */
public abstract class JCFSqlMapClientDaoSupport extends SqlMapClientDaoSupport {

	@Override
	protected void initDao() throws Exception {
		SqlMapClientTemplate t = getSqlMapClientTemplate();
		// The instanceof check stops a repeated initDao from wrapping twice. The replacement
		// reuses the existing template's data source and client, and afterPropertiesSet runs
		// before it is installed so its required properties are checked up front.
		if (!(t instanceof JCFSqlMapClientTemplate)) {
			JCFSqlMapClientTemplate jt = new JCFSqlMapClientTemplate(t.getDataSource(), t.getSqlMapClient());
			jt.afterPropertiesSet();
			setSqlMapClientTemplate(jt);
		}
	}

	static class JCFSqlMapClientTemplate extends SqlMapClientTemplate {

		JCFSqlMapClientTemplate(DataSource dataSource, SqlMapClient sqlMapClient) {
			super(dataSource, sqlMapClient);
		}

		@Override
		public <T> T execute(SqlMapClientCallback<T> action) throws DataAccessException {
			Connection conn = SessionContext.getConnection();
			if (null == conn) {
				return super.execute(action);
			}
			SqlMapSession session = getSqlMapClient().openSession();
			try {
				session.setUserConnection(conn);
				return action.doInSqlMapClient(session);
			} catch (SQLException ex) {
				// SQLExceptions thrown by the callback are turned into Spring DataAccessExceptions
				// by the template's own translator. The null SQL argument means no statement text
				// goes into the message.
				throw getExceptionTranslator().translate("SqlMapClient operation", null, ex);
			} finally {
				// The session is closed on success and on failure alike.
				session.close();
			}
		}
	}
}

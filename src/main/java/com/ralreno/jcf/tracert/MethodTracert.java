/*
 * Walks a MonitorCom timing tree and writes it to the dtracert table, one row per record, inside
 * one transaction for each log call. log opens a connection from the injected DataSource, turns
 * off auto-commit, hands the tree to insertBean and commits, rolling back on an exception and
 * closing the connection in every case. insertBean recurses through child MonitorCom nodes and
 * writes a row only for nodes without children. It also writes the SQL records of every node it
 * visits through insertSql. The static threshold is shared by all instances and filters children
 * and SQL records by duration.
 */
package com.ralreno.jcf.tracert;

import com.ralreno.jcf.aop.log.Impl.SysLog;
import com.ralreno.jcf.aop.monitor.MonitorCom;
import com.ralreno.jcf.aop.monitor.MonitorSql;
import com.ralreno.jcf.ijdbc.SqlChange;
import com.ralreno.jcf.ijdbc.sql.SqlParameter;
import com.ralreno.jcf.ijdbc.util.DataSourceUtils;

import java.sql.Connection;

import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 监控类，监听方法执行情况。
 * <p>
 * 适时记录方法执行过程，记录sql执行详情，这个插件可以十分方便程序员定位问题。
 * </p><p>
 * 需要在数据库中建立dtracert表。 可以通过设置阀值来控制记录时间（超过此值认为是需要关注的时间）
 * </p>
 */
public class MethodTracert extends SysLog {
	private static long THRESHOLD = -1;
	private static Log log = LogFactory.getLog(MethodTracert.class);
	private DataSource dataSource = null;
	private static String sql = "insert into dtracert(proc_name,proc_type,proc_path,bean_level,begin_time,"
			+ "end_time,duration,thread_id,return_code) values " + "(?,?,?,?,?,?,?,?,?)";

	@Override
	public void log(MonitorCom com) {
		// Until setDataSource is called, logging does nothing.
		if (null == dataSource) {
			return;
		}
		Connection conn = null;
		try {
			conn = dataSource.getConnection();
			// Auto-commit is off so the rows of one tree are committed together by the commit
			// below.
			conn.setAutoCommit(false);
			// The id is the current millis joined to the Thread's string form. It is built once
			// and written as thread_id on every row of this tree, so those rows can be grouped.
			insertBean(com, System.currentTimeMillis() + "-" + Thread.currentThread(), conn);
			DataSourceUtils.commit(conn);
		} catch (Exception e) {
			if (log.isWarnEnabled()) {
				log.warn("MethodTracert error! " + e.getMessage());
			}
			DataSourceUtils.rollback(conn);
		} finally {
			DataSourceUtils.closeConnection(conn);
		}
	}

	/**
	 * Only child nodes and SQL records are compared to THRESHOLD; the node passed in from log is
	 * processed whatever its duration.
	 */
	private void insertBean(MonitorCom com, String threadId, Connection conn) {
		if (null != com.getComs() && com.getComs().size() >= 1) {
			for (int i = 0; i < com.getComs().size(); i++) {
				MonitorCom tmpCom = com.getComs().get(i);
				// The comparison is strictly greater: with threshold 100, a duration of 100 skips
				// this child and its whole subtree, while 101 keeps it; the default -1 keeps any
				// non-negative duration.
				if (tmpCom.getDuration() > THRESHOLD) {
					insertBean(tmpCom, threadId, conn);
				}
			}
		} else {
			try {
				SqlChange sc = new SqlChange();
				sc.addParam(new SqlParameter("1", 347865007, com.getBeanName()));
				sc.addParam(new SqlParameter("2", 347865007, com.getMonitorType()));
				sc.addParam(new SqlParameter("3", 347865007, com.getPath()));
				sc.addParam(new SqlParameter("4", 347865003, com.getLevel()));
				sc.addParam(new SqlParameter("5", 347865004, com.getBeginTime()));
				sc.addParam(new SqlParameter("6", 347865004, com.getEndTime()));
				sc.addParam(new SqlParameter("7", 347865004, com.getDuration()));
				sc.addParam(new SqlParameter("8", 347865007, threadId));
				sc.addParam(new SqlParameter("9", 347865007, com.getErrCode()));
				sc.execute(conn, sql);
			} catch (Exception e) {
				if (log.isWarnEnabled()) {
					log.warn("bean MethodTracert error! " + e.getMessage());
				}
			}
		}
		// This runs for leaf and branch nodes alike, after the node's own row or its children's
		// rows.
		if (null != com.getSqls() && com.getSqls().size() >= 1) {
			for (int i = 0; i < com.getSqls().size(); i++) {
				MonitorSql tmpSql = com.getSqls().get(i);
				if (tmpSql.getDuration() > THRESHOLD) {
					insertSql(tmpSql, threadId, conn);
				}
			}
		}
	}

	private void insertSql(MonitorSql sql, String threadId, Connection conn) {
		try {
			SqlChange sc = new SqlChange();
			sc.addParam(new SqlParameter("1", 347865007, sql.getSql()));
			sc.addParam(new SqlParameter("2", 347865007, sql.getMonitorType()));
			sc.addParam(new SqlParameter("3", 347865007, sql.getPath()));
			sc.addParam(new SqlParameter("4", 347865003, sql.getLevel()));
			sc.addParam(new SqlParameter("5", 347865004, sql.getBeginTime()));
			sc.addParam(new SqlParameter("6", 347865004, sql.getEndTime()));
			sc.addParam(new SqlParameter("7", 347865004, sql.getDuration()));
			sc.addParam(new SqlParameter("8", 347865007, threadId));
			sc.addParam(new SqlParameter("9", 347865007, sql.getErrCode()));
			// The field is qualified because the parameter named sql hides the static insert
			// statement.
			sc.execute(conn, MethodTracert.sql);
		} catch (Exception e) {
			if (log.isWarnEnabled()) {
				log.warn("sql MethodTracert error! " + e.getMessage());
			}
		}
	}

	public DataSource getDataSource() {
		return dataSource;
	}

	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	/**
	 * The threshold is static, so it changes the cut-off for every instance from the next log call
	 * on.
	 */
	public static void setThreshold(long threshold) {
		THRESHOLD = threshold;
	}
}

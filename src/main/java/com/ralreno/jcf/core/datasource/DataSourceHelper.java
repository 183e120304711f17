/*
 * Keeps static, per-data-source records of handed-out connections and offers close, commit and
 * rollback helpers. addConn always records the data source name and, while tracing is on, the time
 * each connection was opened; removeConn drops that entry. checkConn reports tracked connections
 * open an hour or more, and restartDataSource closes a pool's tracked connections before
 * restarting it. getDataSourceStatus reads pool counters for every recorded name. One lock guards
 * the connection maps. closeConnection and commit skip the connection held by the session's
 * ConnectionManger, leaving it to its transaction.
 */
package com.ralreno.jcf.core.datasource;

import com.ralreno.jcf.JCFConstants;
import com.ralreno.jcf.context.LocalContextFactory;
import com.ralreno.jcf.core.ErrorCode;
import com.ralreno.jcf.core.SessionContext;
import com.ralreno.jcf.core.exception.AppException;
import com.ralreno.jcf.core.exception.DataAccessException;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 数据库源助手
 */

public class DataSourceHelper {
    private static final Log log = LogFactory.getLog(DataSourceHelper.class);
    private static final int H12 = 1000 * 60 * 60 * 12;//12小时
    private static final int H1 = 1000 * 60 * 60;//1小时
    /**
     * Starts from JCFConstants.TRACE_CONNECTION. While it is off, addConn and removeConn leave the
     * maps untouched, so entries recorded earlier stay until their connections are garbage
     * collected.
     */
    private static boolean isTracert = JCFConstants.TRACE_CONNECTION;//是否跟踪
    /**
     * Maps each data source name to a weak map from connection to its open time in milliseconds;
     * the weak keys let connections nobody references drop out. The outer map is a plain HashMap,
     * read and written only while holding lock.
     */
    private static Map<String, WeakHashMap<Connection, Long>> useConn =
            new HashMap<String, WeakHashMap<Connection, Long>>(2);
    /**
     * Serves as a set of data source names, with the string 1 as every value. It is filled without
     * the lock and never emptied, so getDataSourceStatus lists every name that ever handed out a
     * connection.
     */
    private static Map<String, String> dataSourceNames = new ConcurrentHashMap<String, String>(1);
    private static Lock lock = new ReentrantLock();

    /**
     * 启动连接跟踪
     */
    public static void openConnectionTracert() {
        // Only connections obtained after this call are recorded; ones opened earlier are
        // invisible to checkConn.
        isTracert = true;
    }

    /**
     * 关闭连接跟踪
     */
    public static void closeConnectionTracert() {
        isTracert = false;
    }

    /**
     * 是否运行连接跟踪
     */
    public static boolean isConnectionTracert() {
        return isTracert;
    }

    public static void restartDataSource(String dataSourceName) {
        // A null name, a missing bean and a bean that is not this package's BasicDataSource each
        // end in AppException.
        if (null == dataSourceName) {
            throw new AppException("DataSource Name is null!");
        }
        Object o = LocalContextFactory.getInstance().getBean(dataSourceName);
        if (null == o) {
            throw new AppException("not found dataSource with name " + dataSourceName);
        }

        BasicDataSource ds = null;
        if (BasicDataSource.class.isInstance(o)) {
            ds = (BasicDataSource) o;
            try {
                // Under the lock, as addConn and removeConn; it is reentrant, so each close can
                // remove its connection (from weakConn: hence the copy of the keys).
                lock.lock();
                try {
                    WeakHashMap<Connection, Long> weakConn = useConn.get(dataSourceName);
                    if (null != weakConn) {
                        for (Connection localConn : new ArrayList<Connection>(weakConn.keySet())) {
                            if (null == localConn) {
                                break;
                            }
                            try {
                                // Close failures are ignored so the remaining tracked connections
                                // still get closed.
                                localConn.close();
                            } catch (Exception e) {
                            }
                        }
                    }
                } finally {
                    lock.unlock();
                }
                // The restart runs after the lock is released. Any failure in it or in the closing
                // step is wrapped in AppException with the cause's message.
                ds.restart();
            } catch (Exception e) {
                throw new AppException("datasource restart error! error msg : " + e.getMessage(), e);
            }
        } else {
            throw new AppException("dataSourceName=" + dataSourceName + " instance not from " + BasicDataSource.class.getName());
        }
    }

    /**
     * 获取当前连接池状态
     *
     * @return 当前连接池状态,List<String[]> [配置名称,连接池最大激活连接数,连接池最大空闲连接数,连接池最大等待时间（ms）,当前已激活（使用）的连接数,当前空闲的连接数]
     */
    public static List<String[]> getDataSourceStatus() {
        List<String[]> result = new ArrayList<String[]>(2);

        String[] dsStatus = null;
        BasicDataSource ds = null;
        Object o = null;
        for (String name : dataSourceNames.keySet()) {
            // Names recorded as unknown are skipped. Names whose bean is absent or not this
            // package's BasicDataSource also give no row.
            if ("unknown".equals(name)) {
                continue;
            }
            o = LocalContextFactory.getInstance().getBean(name);
            if (null == o || !BasicDataSource.class.isInstance(o)) {
                continue;
            }
            ds = (BasicDataSource) o;
            // Row layout: name, maxActive, maxIdle, maxWait in ms, active count, idle count, each
            // as a string. An example row is [dataSourceA, 8, 8, -1, 2, 6].
            dsStatus = new String[6];
            dsStatus[0] = name;
            dsStatus[1] = ds.getMaxActive() + "";
            dsStatus[2] = ds.getMaxIdle() + "";
            dsStatus[3] = ds.getMaxWait() + "";
            dsStatus[4] = ds.getNumActive() + "";
            dsStatus[5] = ds.getNumIdle() + "";
            result.add(dsStatus);
        }
        return result;
    }

    /**
     * 检测打开1小时以上仍未关闭的连接，并返回提示信息
     */
    public static List<String> checkConn() {
        Long time = null;
        long liveTime = 0;
        String msg = "";
        List<String> result = new ArrayList<String>(10);
        // H1 is 3,600,000 ms. Example: a connection opened 90 minutes ago has liveTime 5,400,000,
        // which is at least H1, so it is reported if still open. Closed connections still in the
        // map are skipped via isClosed. With nothing tracked the list is empty. The lock keeps
        // addConn and removeConn out while the maps are read.
        lock.lock();
        try {
            for (WeakHashMap<Connection, Long> weakConn : useConn.values()) {
                for (Connection localConn : weakConn.keySet()) {
                    if (null == localConn) {
                        break;
                    }
                    time = weakConn.get(localConn);
                    if (null == time) {
                        continue;
                    }
                    liveTime = System.currentTimeMillis() - time;//活着的时间(毫秒)
                    if (liveTime < H1) {
                        continue;
                    }
                    if (log.isDebugEnabled()) {
                        log.debug("Connection 'begin and time' (ms)" + liveTime);
                    }
                    try {
                        // A connection whose isClosed check throws is left out of the result.
                        if (!localConn.isClosed()) {
                            msg = "Connection=[" + localConn.toString() + "] use " + liveTime + "(ms) not close!!";
                            result.add(msg);
                            if (log.isErrorEnabled()) {
                                log.error(msg);
                            }
                        }
                    } catch (SQLException e1) {
                        //ignore
                    }
                }
            }
        } finally {
            lock.unlock();
        }

        return result;
    }

    /**
     * 跟踪连接
     *
     * @param conn
     */
    public static void addConn(JCFConnection conn) {

        // Recorded before the tracing check and without the lock, since dataSourceNames is a
        // concurrent map.
        dataSourceNames.put(conn.getDataSourceName(), "1");

        if (!isTracert) {
            return;
        }

        lock.lock();
        try {
            if (null != conn) {
                WeakHashMap<Connection, Long> weakConn = useConn.get(conn.getDataSourceName());
                if (null == weakConn) {
                    weakConn = new WeakHashMap<Connection, Long>(10);
                    useConn.put(conn.getDataSourceName(), weakConn);
                }
                // Adding the same connection again replaces its time, so its age restarts from
                // now.
                weakConn.put(conn, System.currentTimeMillis());
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Mirror of addConn for one connection. Nothing happens when tracing is off, the name has no
     * map, or the connection is not in it.
     */
    public static void removeConn(JCFConnection conn) {
        // 获取配置是否追踪链接
        if (!isTracert) {
            return;
        }

        lock.lock();
        try {
            // 取该数据源的连接跟踪列表
            WeakHashMap<Connection, Long> weakConn = useConn.get(conn.getDataSourceName());
            // 链接关闭需要同步链接跟踪列表
            if (null == weakConn) {
                return;
            }
            if (weakConn.containsKey(conn)) {
                weakConn.remove(conn);
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * 关闭连接
     *
     * @param conn 数据库连接
     * @throws com.ralreno.jcf.core.exception.DataAccessException 数据库管理异常错误
     */
    public static void closeConnection(Connection conn)
            throws DataAccessException {
        if (null != conn) {
            // 是事务连接
            ConnectionManger cm = SessionContext.getConnectionManger();
            // Matching uses equals on the session's transaction connection, which stays open for
            // the transaction that owns it.
            if (null != cm && cm.getConn().equals(conn)) {
                // 事务连接此处不关闭
                return;
            }

            try {
                conn.close();
            } catch (SQLException ex) {
                log.error("close Connection error : " + ex.getMessage(), ex);
            }
        }
    }

    /**
     * 关闭连接、Statement、ResultSet
     *
     * @param conn 数据库连接
     * @param stmt 数据库操作语句Statement
     * @param rs   数据库结果集ResultSet
     */
    public static void closeAll(
            Connection conn,
            Statement stmt,
            ResultSet rs) {
        // Order is result set, then statement, then connection. Each helper logs and swallows its
        // SQLException, so a failed close does not stop the later ones.
        closeResultSet(rs);
        closeStatement(stmt);
        closeConnection(conn);
    }

    /**
     * 关闭ResultSet
     *
     * @param rs 结果集
     */
    public static void closeResultSet(ResultSet rs) {
        if (rs == null) {
            return;
        }
        try {
            rs.close();
        } catch (SQLException sqle) {
            log.error("close ResultSet error : " + sqle.getMessage(), sqle);
        }
    }

    /**
     * 关闭Statement
     *
     * @param stmt 数据库操作
     */
    public static void closeStatement(Statement stmt) {
        if (stmt == null) {
            return;
        }
        try {
            stmt.close();
        } catch (SQLException sqle) {
            log.error("close Statement error : " + sqle.getMessage(), sqle);
        }
    }

    /**
     * 提交事务
     *
     * @param conn 数据库连接
     */
    public static void commit(Connection conn) {
        try {
            // A failed commit reaches the caller as DataAccessException 930200; rollback only logs
            // its SQLException. The session's transaction connection is committed by its
            // transaction, not here.
            ConnectionManger cm = SessionContext.getConnectionManger();
            if (null != conn && !(null != cm && conn.equals(cm.getConn()))) {
                conn.commit();
            }
        } catch (SQLException ex) {
            log.error(ex);
            throw ErrorCode.ne(DataAccessException.class, ex, "930200", ex.getMessage());
        }
    }

    public static void rollback(Connection conn) {
        try {
            if (null != conn) {
                // Unlike commit, this rolls back whatever connection it is given, including the
                // session's transaction connection; a failure is only logged.
                conn.rollback();
            }
        } catch (SQLException ex) {
            log.error(ex);
        }
    }
}

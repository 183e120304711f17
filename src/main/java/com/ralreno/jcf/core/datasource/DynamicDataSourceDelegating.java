/*
 * Supplies JDBC connections from a data source picked per thread. getDataSource first uses a data
 * source already held in SessionContext; if there is none, it reads the thread's dbLabel
 * ("user/password@url"), finds or creates a BasicDataSource in a static cache keyed by the whole
 * label, and stores it back into SessionContext. getConnection wraps each connection in
 * JCFConnection and registers it with DataSourceHelper, or gives a NullConnection when
 * JCFConstants.USE_NULL_CONNECTION is set. The other DataSource methods mostly log and return
 * null, 0 or false.
 */
package com.ralreno.jcf.core.datasource;

import com.ralreno.jcf.JCFConstants;
import com.ralreno.jcf.context.LocalContextFactory;
import com.ralreno.jcf.core.SessionContext;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DynamicDataSourceDelegating implements DataSource {
    /**
     * Keyed by the whole dbLabel (user, password and URL). Nothing in this class removes entries,
     * so each distinct label keeps its data source once created.
     */
    public static final Map<String, DataSource> CURRENTUSED_DATASOURCE_MAP = new ConcurrentHashMap<String, DataSource>();
    private final static Log LOG = LogFactory.getLog(DynamicDataSourceDelegating.class);

    @Override
    public PrintWriter getLogWriter() throws SQLException {
        if (LOG.isDebugEnabled()) {
            LOG.debug("getLogWriter()");
        }
        // No writer is kept, since setLogWriter only logs its argument.
        return null;
    }

    @Override
    public void setLogWriter(PrintWriter out) throws SQLException {
        if (LOG.isDebugEnabled()) {
            LOG.debug("setLogWriter() " + out);
        }
    }

    @Override
    public void setLoginTimeout(int seconds) throws SQLException {
        if (LOG.isDebugEnabled()) {
            LOG.debug("setLoginTimeout() " + seconds);
        }
    }

    @Override
    public int getLoginTimeout() throws SQLException {
        if (LOG.isDebugEnabled()) {
            LOG.debug("getLoginTimeout() ");
        }
        // The timeout is never stored, because setLoginTimeout only logs, so this reports 0
        // whatever was set.
        return 0;
    }

    @Override
    public <T> T unwrap(Class<T> iface) throws SQLException {
        if (LOG.isDebugEnabled()) {
            LOG.debug("unwrap() " + iface);
        }
        // Returns null for any interface rather than throwing, which matches isWrapperFor always
        // answering false.
        return null;
    }

    @Override
    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        if (LOG.isDebugEnabled()) {
            LOG.debug("isWrapperFor() " + iface);
        }
        return false;
    }

    @Override
    public Connection getConnection() throws SQLException {
        Connection _conn = null;
        String dsName = "";
        // With this flag set, no real data source is used, and the wrapper is labelled
        // "NullDataSource".
        if (JCFConstants.USE_NULL_CONNECTION) {
            dsName = "NullDataSource";
            _conn = new NullConnection();
        } else {
            try { // 获取连接失败时检查已有连接
                _conn = getDataSource().getConnection();
            } catch (SQLException sqle) {
                try {
                    // Runs a check on existing connections after a failure; anything it throws is
                    // swallowed, so the caller sees the original SQLException.
                    DataSourceHelper.checkConn();
                } catch (Throwable e) {
                }
                throw sqle;
            }
        }

        JCFConnection jcfConn = null;
        // A connection that is already a JCFConnection is passed through so it is not wrapped
        // twice; otherwise dsName, which is empty for real data sources, labels the wrapper.
        if (_conn instanceof JCFConnection) {
            jcfConn = (JCFConnection) _conn;
        } else {
            jcfConn = new JCFConnection(dsName, _conn);
        }
        // Every connection this method returns, null or real, is registered with DataSourceHelper
        // first.
        DataSourceHelper.addConn(jcfConn);
        return jcfConn;
    }

    @Override
    public Connection getConnection(String username, String password) throws SQLException {
        // Skips the JCFConnection wrapping and the registration; the credentials go straight to
        // the resolved data source.
        return this.getDataSource().getConnection(username, password);
    }

    /**
     * <p>
     * Title: getDataSourceName
     * </p>
     * <p>
     * Description: 获取数据源名
     * </p>
     */
    public String getDataSourceName() {
        // dbLabel格式 user/password@jdbc:oracle:thin:@db.example:1521/sid
        String dbLabel = SessionContext.getDbLabel();
        if (dbLabel == null) {
            return null;
        }
        // For "u/p@jdbc:oracle:thin:@host:1521/sid", the first "@" is at index 3, so this returns
        // "jdbc:oracle:thin:@host:1521/sid" and the "@" inside the URL is kept; a label with no
        // "@" gives -1 and comes back whole.
        int i = dbLabel.indexOf("@");

        return dbLabel.substring(i + 1);
    }

    public String[] getUserAndPassWord() {
        String dbLabel = SessionContext.getDbLabel();
        if (dbLabel == null) {
            return null;
        }
        int i = dbLabel.indexOf("@");
        // For the same label, substring(0, 3) is "u/p", which splits into ["u", "p"]; a password
        // containing "/" gives more parts, and a label with no "@" makes substring(0, -1) throw
        // StringIndexOutOfBoundsException.
        return dbLabel.substring(0, i).split("/");
    }

    /**
     * <p>
     * Title: getDataSource
     * </p>
     * <p>
     * Description: 获得当前线程中对应的数据源，优先从SessionContext获得。<br>
     * 如果从线程取不到数据源，则从本地缓存中获得，缓存中没有时按模板创建
     * </p>
     */
    public DataSource getDataSource() {
        // 检查 SessionContext 中是否有数据源
        DataSource ds = SessionContext.getDatasource();
        if (ds != null) {
            return ds; // 线程中存有的数据源优先
        }
        // 根据标识获取不同的数据源
        String dsName = getDataSourceName();
        if (dsName == null) {
            // ds is still null here, so a thread with no label gets null.
            return ds;
        }
        if (LOG.isInfoEnabled()) {
            LOG.info(dsName);
        }
        // 从本地缓存中获取：键为整个dbLabel，同一URL的不同用户各有数据源
        String dsKey = SessionContext.getDbLabel();
        ds = CURRENTUSED_DATASOURCE_MAP.get(dsKey);
        if (ds == null) {
            // Double-checked under a class-wide lock so only one data source is configured and
            // cached per label. Creation for different labels is serialized too.
            synchronized (DynamicDataSourceDelegating.class) {
                ds = CURRENTUSED_DATASOURCE_MAP.get(dsKey);
                if (ds == null) {
                    // 如果没有获取到,可以理解成还没建立数据源
                    LOG.debug("need create new datasource: " + dsName);

                    // 从模板创建新的数据源
                    String[] userpwd = getUserAndPassWord();
                    // The template bean is cast to BasicDataSource and then given this label's URL
                    // and credentials.
                    BasicDataSource newds = (BasicDataSource) LocalContextFactory.getInstance()
                            .getBean(JCFConstants.DYNAMIC_DATASOURCE_TEMPLATE_BEANID);
                    newds.setUrl(getDataSourceName());
                    newds.setUsername(userpwd[0]);
                    newds.setPassword(userpwd[1]);
                    String driverClassName = "";
                    // The driver is chosen by a substring match on the URL: the Oracle thin prefix
                    // or the MySQL prefix.
                    if (newds.getUrl().indexOf("jdbc:oracle:thin") >= 0) {
                        driverClassName = JCFConstants.DBCP_DATASOURCE_TEMPLATE_ORACLE_DRIVER;
                    } else if (newds.getUrl().indexOf("jdbc:mysql:") >= 0) {
                        driverClassName = JCFConstants.DBCP_DATASOURCE_TEMPLATE_MYSQL_DRIVER;
                    }
                    // Any other URL returns null from inside the lock, with nothing cached and
                    // SessionContext unchanged, so the next call tries again.
                    if ("".equals(driverClassName))
                        return null;
                    newds.setDriverClassName(driverClassName);
                    // 存入应用缓存
                    ds = newds;
                    CURRENTUSED_DATASOURCE_MAP.put(dsKey, ds);
                }
            }
        }
        // 将数据源设置到线程中
        SessionContext.setDatasource(ds);
        return ds;
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        // Returns null rather than throwing the declared exception.
        return null;
    }

}

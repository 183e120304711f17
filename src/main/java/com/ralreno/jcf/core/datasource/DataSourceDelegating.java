/*
 * Picks the pooled data source for the current session and hands out its connections.
 * getDataSource uses the DataSource cached in SessionContext. Failing that, it looks up the bean
 * named dataSource plus the session's label (or the default label when that is empty), after
 * EmergRestService.getSwitchDbLabel, and caches the result. getConnection wraps each connection as
 * a JCFConnection and registers it with DataSourceHelper.addConn; with USE_NULL_CONNECTION it
 * returns a NullConnection instead. The other DataSource methods only log and return null, 0 or
 * false.
 */
package com.ralreno.jcf.core.datasource;

import com.ralreno.jcf.JCFConstants;
import com.ralreno.jcf.context.LocalContextFactory;
import com.ralreno.jcf.core.SessionContext;
import com.ralreno.jcf.core.exception.DataAccessException;
import com.ralreno.jcfx.rest.EmergRestService;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.logging.Logger;

import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;

public class DataSourceDelegating implements DataSource {
    private static final Log LOG = LogFactory.getLog(DataSourceDelegating.class);
    /**
     * 会话未指定数据库标签时使用的默认数据源标签
     */
    private String defaultDBLabel;

    public void setDefaultDBLabel(String defaultDBLabel) {
        this.defaultDBLabel = defaultDBLabel;
    }

    @Override
    public PrintWriter getLogWriter() throws SQLException {
        if (LOG.isDebugEnabled()) {
            LOG.debug("getLogWriter()");
        }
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
        return 0;
    }

    @Override
    public <T> T unwrap(Class<T> iface) throws SQLException {
        if (LOG.isDebugEnabled()) {
            LOG.debug("unwrap() " + iface);
        }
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

        if (JCFConstants.USE_NULL_CONNECTION) {//--不连接数据库 调试用
            // NullDataSource is the name addConn records for this connection.
            dsName = "NullDataSource";
            _conn = new NullConnection();
        } else {
            try {
                dsName = getDataSourceName();
                _conn = getDataSource().getConnection();
            } catch (SQLException sqle) {
                try {
                    // Before rethrowing, checkConn logs connections open for an hour or more. Its
                    // own errors are dropped so the caller sees the original SQLException.
                    DataSourceHelper.checkConn();
                } catch (Throwable e) {
                    //ignore
                }
                throw sqle;//rethrow
            }
        }

        /* 新建JCF连接管理对象，并返回 */
        JCFConnection jcfConn = null;
        // Pools of this package's BasicDataSource already wrap their connections. Keeping that
        // wrapper keeps its bean-name tag instead of dsName.
        if (_conn instanceof JCFConnection) {
            jcfConn = (JCFConnection) _conn;
        } else {
            jcfConn = new JCFConnection(dsName, _conn);
        }
        DataSourceHelper.addConn(jcfConn);// 做持连接跟踪

        return jcfConn;
    }

    @Override
    public Connection getConnection(String username, String password) throws SQLException {
        // This form is neither wrapped nor tracked.
        return getDataSource().getConnection(username, password);
    }

    public String getDataSourceName() {
        // 使用指定库标签
        String dbLabel = SessionContext.getDbLabel();

        // 使用默认数据库标签
        if (dbLabel == null || "".equals(dbLabel)) {
            // Example: no session label and default label A give dataSourceA, unless
            // getSwitchDbLabel maps A to another label.
            dbLabel = defaultDBLabel;
        }
        dbLabel = EmergRestService.getSwitchDbLabel(dbLabel);
        return "dataSource" + dbLabel;
    }

    public DataSource getDataSource() {
        // 会话数据源
        DataSource ds = SessionContext.getDatasource();
        // While SessionContext holds a data source, the label is not read again. A label change
        // therefore takes effect only once that cache is cleared.
        if (ds != null) {
            return ds;
        }

        String dsName = getDataSourceName();

        if (LOG.isInfoEnabled()) {
            LOG.info(dsName);
        }

        try {
            ds = (DataSource) LocalContextFactory.getInstance().getBean(dsName);
            SessionContext.setDatasource(ds);
        } catch (NoSuchBeanDefinitionException e) {
            // An unknown bean name becomes DataAccessException 930300.
            LOG.error(e);
            throw new DataAccessException("930300", "取数据标签失败:DB_ID为空或者未配置数据源");
        }

        return ds;

    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        return null;
    }
}

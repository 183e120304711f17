/*
 * A DataSource that forwards every call to one of two injected data sources, picked on each call
 * by JCFConstants.ROUTE_USERPROXY_FLAG. The dynamic one is used when the flag is true, otherwise
 * the plain delegating one. Because the choice is made per call, a connection and the settings
 * read just before it can come from different targets if the flag changes between calls.
 */
package com.ralreno.jcf.core.datasource;

import com.ralreno.jcf.JCFConstants;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.logging.Logger;

import javax.sql.DataSource;

public class DataSourceSelector implements DataSource {

    /**
     * Target when the flag is false. It must be injected before such a call, since the forwarding
     * methods do not check for null.
     */
    private DataSource dataSourceDelegating;
    /**
     * Target when the flag is true; the same injection rule applies.
     */
    private DataSource dataSourceDelegatingDynamic;

    public DataSourceSelector() {
    }

    @Override
    public PrintWriter getLogWriter() throws SQLException {
        return getDataSourceReal().getLogWriter();
    }

    @Override
    public void setLogWriter(PrintWriter out) throws SQLException {
        getDataSourceReal().setLogWriter(out);
    }

    @Override
    public void setLoginTimeout(int seconds) throws SQLException {
        getDataSourceReal().setLoginTimeout(seconds);
    }

    @Override
    public int getLoginTimeout() throws SQLException {
        return getDataSourceReal().getLoginTimeout();
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        return getDataSourceReal().getParentLogger();
    }

    @Override
    public <T> T unwrap(Class<T> iface) throws SQLException {
        return getDataSourceReal().unwrap(iface);
    }

    @Override
    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        return getDataSourceReal().isWrapperFor(iface);
    }

    @Override
    public Connection getConnection() throws SQLException {
        return getDataSourceReal().getConnection();
    }

    @Override
    public Connection getConnection(String username, String password) throws SQLException {
        return getDataSourceReal().getConnection(username, password);
    }

    public DataSource getDataSourceReal() {
        // Read on every forward rather than cached, so all methods follow the current flag value.
        if (JCFConstants.ROUTE_USERPROXY_FLAG) {
            return getDataSourceDelegatingDynamic();
        } else {
            return getDataSourceDelegating();
        }
    }

    public DataSource getDataSourceDelegating() {
        return dataSourceDelegating;
    }

    public void setDataSourceDelegating(DataSource dataSourceDelegating) {
        this.dataSourceDelegating = dataSourceDelegating;
    }

    public DataSource getDataSourceDelegatingDynamic() {
        return dataSourceDelegatingDynamic;
    }

    public void setDataSourceDelegatingDynamic(DataSource dataSourceDelegatingDynamic) {
        this.dataSourceDelegatingDynamic = dataSourceDelegatingDynamic;
    }

}

/*
 * Holds a session's transaction connection and the manager it replaced. DataSourceHelper's
 * closeConnection and commit leave the held connection alone.
 */
package com.ralreno.jcf.core.datasource;

import java.sql.Connection;

public class ConnectionManger {
    private ConnectionManger oldCM;//历史引用
    private Connection conn;//事务的连接

    public ConnectionManger getOldCM() {
        return oldCM;
    }

    public void setOldCM(ConnectionManger oldCM) {
        this.oldCM = oldCM;
    }

    public Connection getConn() {
        return conn;
    }

    public void setConn(Connection conn) {
        this.conn = conn;
    }
}

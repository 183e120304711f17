/*
 * Test service that reports which database a call reaches. url takes a connection from the
 * injected data source, puts its JDBC URL under OUT_DATA.URL and answers RETURN_CODE 0. The
 * request text is not read.
 */
package com.ralreno.jcf.aop;

import com.ralreno.jcfx.dt.MBean;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

public class DbUrlImpl implements IDbUrl {

	private DataSource dataSource;

	/**
	 * Answers the JDBC URL of a connection from the routing data source.
	 */
	@Override
	public String url(String in) {
		MBean out = new MBean();
		try {
			Connection conn = dataSource.getConnection();
			try {
				out.setBody("OUT_DATA.URL", conn.getMetaData().getURL());
			} finally {
				// The connection is closed in finally so that it returns to the pool even if
				// reading the metadata fails.
				conn.close();
			}
		} catch (SQLException e) {
			// SQLException is rethrown unchecked because the interface method declares no
			// exception.
			throw new IllegalStateException(e);
		}
		out.setBody("RETURN_CODE", "0");
		return out.toString();
	}

	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
	}
}

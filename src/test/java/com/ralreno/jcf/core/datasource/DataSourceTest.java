/*
 * Each test starts the shared Spring context and clears the session afterwards. The tests open
 * connections from named data-source beans and check their bean names and the row count of
 * database B. They also pick a bean through the session label, trace and restart a pool, change a
 * pool's password, build dynamic pools from a label holding user, password and URL, and check the
 * provider URL of JNDI data sources.
 */
package com.ralreno.jcf.core.datasource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ralreno.jcf.core.SessionContext;
import com.ralreno.jcf.core.dao.DataTestContext;
import com.ralreno.jcf.core.exception.AppException;
import com.ralreno.jcfx.log.e2e.E2EServer;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import javax.naming.NamingException;
import javax.sql.DataSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Data sources of jcf-data.xml and datatest/jcf-datatest.xml: B ({JAVA} url, {DES} user and
 * password), C ({FILE}) and R ({FILE_RC2}) all reach database B, which holds 2 rows.
 */
public class DataSourceTest {

	@Before
	public void setUp() {
		DataTestContext.start();
	}

	@After
	public void tearDown() {
		SessionContext.clean();
	}

	@Test
	public void encryptedCredentials() throws SQLException {
		// A direct login checks that database B is up under these credentials before the pooled
		// beans are tried.
		Connection plain = DriverManager.getConnection("jdbc:h2:mem:jcfb", "sa", "b-secret");
		plain.close();
		for (String name : new String[] { "dataSourceB", "dataSourceC", "dataSourceR" }) {
			Connection conn = DataTestContext.<DataSource> bean(name).getConnection();
			try {
				// A pooled connection is a JCFConnection that carries the name of its bean.
				assertEquals(name, ((JCFConnection) conn).getDataSourceName());
				assertEquals(2, count(conn));
			} finally {
				conn.close();
			}
		}
		try {
			// A {DES} value that cannot be decrypted already fails in the setter, with 930209.
			new BasicDataSource().setPassword("{DES}00");
			fail();
		} catch (AppException e) {
			assertEquals("930209", e.getErrCode());
		}
	}

	@Test
	public void labelPicksTheDataSourceBean() throws SQLException {
		// The routing bean dataSource follows the session label, so B selects dataSourceB.
		SessionContext.setDbLabel("B");
		Connection conn = DataTestContext.<DataSource> bean("dataSource").getConnection();
		try {
			assertEquals("dataSourceB", ((JCFConnection) conn).getDataSourceName());
			assertEquals(2, count(conn));
		} finally {
			conn.close();
		}
	}

	@Test
	public void traceStatusAndRestart() throws SQLException {
		// Tracing must be on for the status to count open connections. It is turned off in finally
		// so that other tests are unaffected.
		DataSourceHelper.openConnectionTracert();
		try {
			SessionContext.setDbLabel("C");
			Connection conn = DataTestContext.<DataSource> bean("dataSource").getConnection();
			Connection conn2 = DataTestContext.<DataSource> bean("dataSource").getConnection();
			String[] status = null;
			for (String[] s : DataSourceHelper.getDataSourceStatus()) {
				if ("dataSourceC".equals(s[0])) {
					status = s;
				}
			}
			// In a status row, column 0 is the bean name and column 4 is the open count, 2 for the
			// two connections taken.
			assertEquals("2", status[4]);
			// The restart closes connections handed out earlier and leaves none active, and the
			// pool then serves new ones.
			DataSourceHelper.restartDataSource("dataSourceC");
			assertTrue(conn.isClosed());
			assertTrue(conn2.isClosed());
			BasicDataSource c = DataTestContext.bean("dataSourceC");
			assertEquals(0, c.getNumActive());
			c.getConnection().close();
		} finally {
			DataSourceHelper.closeConnectionTracert();
		}
	}

	@Test
	public void changedPasswordForNewConnections() throws SQLException {
		DataSource r = DataTestContext.bean("dataSourceR");
		Connection held = r.getConnection();
		// The held connection stays open, and only new logins use the changed password. The
		// password is restored in finally before the next getConnection.
		DBProperty.changePassword("dataSourceR", "wrong");
		try {
			r.getConnection();
			fail();
		} catch (SQLException e) {
			// the pool's next connection logs in with the changed password
		} finally {
			DBProperty.changePassword("dataSourceR", "b-secret");
			held.close();
		}
		r.getConnection().close();
		try {
			// Changing the password of the routing bean is refused with 930232.
			DBProperty.changePassword("dataSource", "x");
			fail();
		} catch (AppException e) {
			assertEquals("930232", e.getErrCode());
		}
	}

	@Test
	public void dynamicPoolsFromThePrototype() {
		DynamicDataSourceDelegating dyn = DataTestContext.bean("dataSourceDelegatingDynamic");
		// The label has the form user/password@url. For an Oracle URL, the pool gets the user from
		// the label and the Oracle driver class.
		SessionContext.setDbLabel("u1/p1@jdbc:oracle:thin:@127.0.0.1:1521:ONE");
		org.apache.commons.dbcp.BasicDataSource one = (org.apache.commons.dbcp.BasicDataSource) dyn.getDataSource();
		assertEquals("u1", one.getUsername());
		assertEquals("oracle.jdbc.OracleDriver", one.getDriverClassName());
		SessionContext.clean();
		SessionContext.setDbLabel("u2/p2@jdbc:oracle:thin:@127.0.0.1:1521:TWO");
		// A different URL yields a different pool.
		assertNotSame(one, dyn.getDataSource());
		SessionContext.clean();
		// the same URL as another user
		SessionContext.setDbLabel("u9/p9@jdbc:oracle:thin:@127.0.0.1:1521:ONE");
		// The same URL under another user yields a pool with that user.
		assertEquals("u9", ((org.apache.commons.dbcp.BasicDataSource) dyn.getDataSource()).getUsername());
		SessionContext.clean();
		SessionContext.setDbLabel("u3/p3@jdbc:h2:mem:three");
		// An H2 URL yields no pool, so the result is null.
		assertNull(dyn.getDataSource());
	}

	@Test
	public void jndiDataSourceAsksWebLogic() throws SQLException {
		DataSource ds = DataTestContext.bean("dataSourceJndi");
		DynJndiObjectFactoryBean fb = DataTestContext.bean("&dataSourceJndi");
		assertEquals("t3://" + E2EServer.getHostIp() + ":" + E2EServer.getServerPort(), fb.getJndiEnvironment().get("java.naming.provider.url"));
		// declared without jndiEnvironment
		DynJndiObjectFactoryBean bare = DataTestContext.bean("&dataSourceJndiBare");
		assertEquals("t3://" + E2EServer.getHostIp() + ":" + E2EServer.getServerPort(), bare.getJndiEnvironment().get("java.naming.provider.url"));
		try {
			ds.getConnection();
			fail();
		} catch (RuntimeException e) {
			// With no server answering, the lookup fails with a RuntimeException wrapping a
			// NamingException.
			assertTrue(e.getCause() instanceof NamingException);
		}
	}

	private static int count(Connection conn) throws SQLException {
		ResultSet rs = conn.createStatement().executeQuery("select count(*) from DATA_TEST");
		rs.next();
		return rs.getInt(1);
	}
}

/*
 * Checks how each DbRoute implementation turns the first call argument, an MBean, into a database
 * label, and how RoutingNodePathCache loads service route rules from table HSF_SRVINFO.
 * DataTestContext.start runs before every test and supplies the beans and the database that
 * SqlChange and the cache use. The route helper builds an MBean carrying only a route key and
 * value, which the tests pass as args[0] to getDBLabel. A null argument, or an MBean with no
 * route, gives a null label for every implementation.
 */
package com.ralreno.jcfx.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralreno.jcf.core.dao.DataTestContext;
import com.ralreno.jcf.core.dao.DbRoute;
import com.ralreno.jcf.ijdbc.SqlChange;
import com.ralreno.jcf.ijdbc.sql.SqlParameter;
import com.ralreno.jcfx.db.cache.RoutingNodePathCache;
import com.ralreno.jcfx.dt.MBean;
import com.ralreno.jcfx.service.ServiceConfig;
import com.ralreno.jcfx.service.ServiceKit;

import java.sql.Types;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

/**
 * The DbRoute implementations (with the HSF DatabaseRouter stand-in, ALL_DB_ID=A) and the
 * service route rules of table HSF_SRVINFO.
 */
public class DbRouteTest {

	@Before
	public void setUp() {
		DataTestContext.start();
	}

	private static MBean route(String key, String value) {
		MBean mb = new MBean();
		mb.setRoute(key, value);
		return mb;
	}

	@Test
	public void selectorTakesTheDbIdOfTheMessage() throws Throwable {
		MBean mb = new MBean();
		mb.setDbId("B");
		DbRoute selector = DataTestContext.bean("dbRouterSelector");
		assertEquals("B", selector.getDBLabel(this, "bean", "call", new Object[] { mb }));
	}

	@Test
	public void hsfRouterCalculatesThePartition() throws Throwable {
		DbRoute hsf = new DbRoutePartitionUseHsfImpl();
		MBean mb = route("16", "B");
		// Key 16 with value B gives label B and also writes B into the MBean's dbId.
		assertEquals("B", hsf.getDBLabel(this, "bean", "call", new Object[] { mb }));
		assertEquals("B", mb.getDbId());
		// Key 11 with the numeric value 7 maps to A, while the non-numeric value x7 gives null.
		assertEquals("A", hsf.getDBLabel(this, "bean", "call", new Object[] { route("11", "7") }));
		assertNull(hsf.getDBLabel(this, "bean", "call", new Object[] { route("11", "x7") }));
	}

	@Test
	public void partitionFromTheProxyElseHsf() {
		final Map<String, Object> info = new HashMap<String, Object>();
		info.put("type", "oracle");
		info.put("ip", "127.0.0.1");
		info.put("port", 1521);
		info.put("schema", "ORCL");
		info.put("user", "u");
		info.put("pwd", "p");
		// This proxy knows only route value 7: it returns the connection info map and partition A
		// for it, and null for anything else.
		DistProxyLayer proxy = new DistProxyLayer() {
			public Map<String, Object> getRouteInfo(int routeKey, String routeValue, String appName, String readWriteFlag) {
				return "7".equals(routeValue) ? info : null;
			}

			public String getRoutePartition(int routeKey, String routeValue) {
				return "7".equals(routeValue) ? "A" : null;
			}
		};
		DbRoutePartitionImpl partition = new DbRoutePartitionImpl();
		partition.setDistProxyLayer(proxy);
		assertEquals("A", partition.getDBLabel(this, "bean", "call", new Object[] { route("16", "7") }));
		// Value B is unknown to the proxy, so the label is null until setErrorUseHsf(true) makes
		// the route fall back to the HSF calculation, which gives B as in the previous test.
		assertNull(partition.getDBLabel(this, "bean", "call", new Object[] { route("16", "B") }));
		partition.setErrorUseHsf(true);
		assertEquals("B", partition.getDBLabel(this, "bean", "call", new Object[] { route("16", "B") }));

		DbRouteDistProxyImpl dist = new DbRouteDistProxyImpl();
		dist.setDistProxyLayer(proxy);
		// The dist-proxy route builds its label from the info map in the form
		// user/pwd@jdbc:oracle:thin:@ip:port:schema.
		assertEquals("u/p@jdbc:oracle:thin:@127.0.0.1:1521:ORCL", dist.getDBLabel(this, "bean", "call", new Object[] { route("11", "7") }));
	}

	@Test
	public void noArgumentOrRouteKeyGivesTheDefaultLabel() throws Throwable {
		Object[] noArg = new Object[] { null };
		assertNull(DataTestContext.<DbRoute>bean("dbRouterSelector").getDBLabel(this, "bean", "call", noArg));
		assertNull(new DbRoutePartitionUseHsfImpl().getDBLabel(this, "bean", "call", noArg));
		assertNull(new DbRoutePartitionImpl().getDBLabel(this, "bean", "call", noArg));
		DbRouteDistProxyImpl dist = new DbRouteDistProxyImpl();
		assertNull(dist.getDBLabel(this, "bean", "call", noArg));
		assertNull(dist.getDBLabel(this, "bean", "call", new Object[] { new MBean() }));
	}

	@Test
	public void serviceRouteRulesFromTheEsbTable() {
		SqlChange chg = new SqlChange();
		// The table is emptied first, so only the two rules inserted here exist; each rule lists
		// key,path pairs separated by ";".
		chg.execute("delete from HSF_SRVINFO");
		insertRule(chg, "com_ralreno_datatest_IRouteSvc_query", "11,ROOT.BODY.ID_NO;10,ROOT.BODY.PHONE_NO");
		insertRule(chg, "com_ralreno_datatest_IOtherSvc_query", "11,ROOT.BODY.ID_NO");
		ServiceConfig sc = new ServiceConfig();
		sc.setInterfaceClassName("com.ralreno.datatest.IRoute");
		// Only IRoute is registered in ServiceKit's config, and the assertion below expects synCfg
		// to keep just the IRouteSvc rule, not IOtherSvc's.
		ServiceKit.getServiceConfig().put(sc.getInterfaceClassName(), sc);

		RoutingNodePathCache cache = DataTestContext.bean("routingNodePathCache");
		// init is called before synCfg and is expected to set the static isStarted flag.
		cache.init();
		assertTrue(RoutingNodePathCache.isStarted);
		cache.synCfg();
		assertEquals(Collections.singleton("com_ralreno_datatest_IRouteSvc_query"), RoutingNodePathCache.getSvcRoutePathInfo().keySet());
		MBean mb = new MBean();
		mb.setBody("PHONE_NO", "13800000000");
		// The message carries PHONE_NO but no ID_NO, so find passes over the pair
		// 11,ROOT.BODY.ID_NO and returns key 10 with the phone number as the value.
		assertArrayEquals(new String[] { "10", "13800000000" }, RoutingNodePathCache.find("com_ralreno_datatest_IRouteSvc_query", mb));
	}

	private static void insertRule(SqlChange chg, String service, String rule) {
		// The same SqlChange serves the delete and both inserts, so it is reset before each
		// insert's two parameters are bound.
		chg.reset();
		chg.addParam(new SqlParameter(Types.VARCHAR, service));
		chg.addParam(new SqlParameter(Types.VARCHAR, rule));
		chg.execute("insert into HSF_SRVINFO (SERVICE_NAME, ROUTE_RULE) values (?, ?)");
	}
}

package com.ralreno.jcfx.db;

import static org.junit.Assert.assertTrue;

import com.ralreno.jcfx.WebApp;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * RoutingNodePathCache on the running webapp: a rule put into HSF_SRVINFO is loaded by the
 * refresh thread (esb@HSF_SRVINFO.queryAllSvcRouteInfo on label ESB) and ServiceKit.addRouting
 * sets it in HEADER.ROUTING of a REST call that carries no route of its own.
 */
public class ServiceRouteTest {

	private static final String SVC = "com_ralreno_example_inter_IOrderQrySvc_query";

	@Test
	public void ruleOfTheEsbTableRoutesTheCall() throws Exception {
		WebApp app = WebApp.start("src/test/resources/moderoute", "src/test/resources/mode250");
		try {
			ClassLoader cl = app.getClassLoader();
			Object ctx = cl.loadClass("com.ralreno.jcf.context.LocalContextFactory").getMethod("getInstance").invoke(null);
			Object dao = ctx.getClass().getMethod("getBean", String.class).invoke(ctx, "baseDao");
			Map<String, Object> row = new HashMap<String, Object>();
			row.put("SERVICE_NAME", SVC);
			row.put("ROUTE_RULE", "11,ROOT.BODY.ID_NO;12,ROOT.BODY.PHONE_NO");
			cl.loadClass("com.ralreno.jcf.core.dao.IBaseDao").getMethod("insert", String.class, Object.class)
					.invoke(dao, "routeTest.insertSvcRoute", row);

			String r = "";
			for (int i = 0; i < 20 && !r.contains("ROUTING"); i++) {
				Thread.sleep(250);
				r = app.post("/service/" + SVC, "{\"ROOT\":{\"HEADER\":{},\"BODY\":{\"PHONE_NO\":\"13900000000\"}}}");
			}
			assertTrue(r, r.contains("\"ROUTING\":{\"ROUTE_KEY\":\"12\",\"ROUTE_VALUE\":\"13900000000\"}"));
			assertTrue(r, r.contains("\"ORDER_ID\":\"ORD-13900000000\""));
		} finally {
			app.stop();
		}
	}
}

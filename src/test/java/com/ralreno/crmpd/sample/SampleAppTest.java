/*
 * Starts the web application once for the class and drives it with JSON requests over HTTP.
 * Helpers build a ROOT/HEADER/BODY person request and pull BODY out of replies. The tests check
 * inserts and lists through a service, a GET carrying the message in the path, routing by a
 * service name with a method, a generic query reached by reflection through the application's
 * class loader, and the error reply to an empty request. All tests share one application and its
 * database, so rows inserted by one test remain for the others.
 */
package com.ralreno.crmpd.sample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralreno.jcfx.WebApp;

import java.net.URLEncoder;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The sample app over REST in the 200 model: service, BP, BC, iBatis, H2.
 */
public class SampleAppTest {

	private static WebApp app;

	@BeforeClass
	public static void start() throws Exception {
		// One application serves the whole class, and stop in AfterClass shuts it down.
		app = WebApp.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		app.stop();
	}

	private static String person(String name, String phone) {
		// Name and phone are pasted into the JSON text unescaped, so they must hold no quote or
		// backslash. The age is fixed at 30.
		return "{\"ROOT\":{\"HEADER\":{},\"BODY\":{\"person\":{\"name\":\"" + name + "\",\"phoneNo\":\"" + phone + "\",\"age\":30}}}}";
	}

	private static JSONObject body(String reply) {
		return JSON.parseObject(reply).getJSONObject("ROOT").getJSONObject("BODY");
	}

	private static JSONArray names(JSONArray rows) {
		JSONArray names = new JSONArray();
		for (int i = 0; i < rows.size(); i++) {
			// Rows come back with the upper-case column key NAME.
			names.add(rows.getJSONObject(i).getString("NAME"));
		}
		return names;
	}

	@Test
	public void sampleSvcInsertsAndListsPersons() throws Exception {
		// The first reply is ignored. The second reply's list must hold both people, so the
		// service lists rows from earlier calls as well.
		app.post("/service/SampleSvc", person("Ann", "1390001"));
		JSONObject reply = JSON.parseObject(app.post("/service/SampleSvc", person("Bob", "1390002")));
		JSONArray rows = reply.getJSONObject("ROOT").getJSONObject("BODY").getJSONObject("OUT_DATA").getJSONArray("sample");
		assertTrue(names(rows).toString(), names(rows).contains("Ann") && names(rows).contains("Bob"));
	}

	@Test
	public void testServiceOverGet() throws Exception {
		// URLEncoder writes a space as +, which is changed to %20 so that the path segment decodes
		// back to a space.
		String in = URLEncoder.encode(person("Cid", "1390003"), "UTF-8").replace("+", "%20");
		JSONObject body = body(app.get("/service/Test/" + in));
		assertEquals(Double.valueOf(15.3), body.getJSONObject("person").getDouble("add"));
		assertTrue(names(body.getJSONObject("OUT_DATA").getJSONArray("sample")).contains("Cid"));
	}

	@Test
	public void serviceNameRoutesThroughBpNames() throws Exception {
		// The Name.method form selects one method of the service.
		JSONObject body = body(app.post("/service/Test1Svc.savePerson", person("Dan", "1390004")));
		assertTrue(names(body.getJSONObject("OUT_DATA").getJSONArray("allPerson")).contains("Dan"));
		body = body(app.post("/service/Test2Svc.deletePerson", person("Eve", "1390005")));
		assertEquals("建设中。。。。", body.getJSONObject("OUT_DATA").getString("return_msg"));
	}

	@Test
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void genericBcWithoutInputKeepsResultInNewBean() throws Exception {
		// Classes are loaded through the application's class loader, so the enum and parameter
		// types match the ones the application itself uses.
		ClassLoader cl = app.getClassLoader();
		Class sqlType = cl.loadClass("com.ralreno.jcfx.business.SqlType");
		Object out = cl.loadClass("com.ralreno.jcfx.business.BcHelper")
				.getMethod("callGenericBc", sqlType, String.class, cl.loadClass("com.ralreno.jcfx.dt.MBean"))
				.invoke(null, Enum.valueOf(sqlType, "QUERYLIST"), "queryAllToArray", null);
		assertTrue(body(out.toString()).getJSONObject("OUT_DATA").containsKey("queryAllToArray"));
	}

	@Test
	public void emptyRequestAnswersErrorReply() throws Exception {
		JSONObject body = body(app.post("/service/SampleSvc", ""));
		// Only the ending of the code is checked, so any prefix before 931100 passes.
		assertTrue(body.toString(), body.getString("RETURN_CODE").endsWith("931100"));
		assertTrue(body.getString("RETURN_MSG").length() > 0);
	}
}

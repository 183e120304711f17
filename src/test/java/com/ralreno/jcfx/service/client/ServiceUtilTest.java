/*
 * Starts one webapp for the whole class and calls the webapp's own ServiceUtil by reflection, with
 * the webapp's class loader set as the thread's context loader, so ServiceUtil and what it reaches
 * resolve through that loader. Each test sends ROOT/HEADER/BODY JSON and checks fields of the
 * parsed ROOT of the reply. start must run before any call, and stop after the last.
 */
package com.ralreno.jcfx.service.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralreno.jcfx.WebApp;
import com.ralreno.jcfx.dt.MBean;
import com.ralreno.jcfx.log.e2e.inter.CallBack;

import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Business code's outbound calls through ServiceUtil in the 200 sample app (src/test/resources/modeclient):
 * tmpServiceData.properties picks the transport, the REST modes reach the running program's own
 * /service endpoint, EAI reaches the commagent stand-in.
 */
public class ServiceUtilTest {

	private static final String MODE = "src/test/resources/modeclient";

	private static WebApp app;

	@BeforeClass
	public static void start() throws Exception {
		Properties p = new Properties();
		// The webapp's port comes from DEFAULT_RESTFULURL, so the REST modes' configured URLs
		// reach this running instance; for example, a URL on port 8080 starts the webapp on 8080.
		InputStream in = new FileInputStream(MODE + "/busi.properties");
		p.load(in);
		in.close();
		// the mode's settings point at this port
		app = WebApp.start(new URL(p.getProperty("DEFAULT_RESTFULURL")).getPort(), MODE);
	}

	@AfterClass
	public static void stop() throws Exception {
		app.stop();
	}

	/** the webapp's own ServiceUtil.callService(name, in) */
	private static String call(String name, String in) throws Exception {
		// The context loader is restored in finally even when invoke throws, so later tests run
		// with the loader they had; a failure inside callService arrives wrapped in
		// InvocationTargetException.
		Thread t = Thread.currentThread();
		ClassLoader old = t.getContextClassLoader();
		t.setContextClassLoader(app.getClassLoader());
		try {
			Class<?> c = app.getClassLoader().loadClass("com.ralreno.jcfx.service.client.ServiceUtil");
			return (String) c.getMethod("callService", String.class, String.class).invoke(null, name, in);
		} finally {
			t.setContextClassLoader(old);
		}
	}

	/**
	 * The name is spliced into the JSON unescaped, so it must hold no quote or backslash.
	 */
	private static String person(String name) {
		return "{\"ROOT\":{\"HEADER\":{},\"BODY\":{\"person\":{\"name\":\"" + name + "\",\"phoneNo\":\"1390001\",\"age\":30}}}}";
	}

	private static JSONObject root(String reply) {
		return JSON.parseObject(reply).getJSONObject("ROOT");
	}

	@Test
	public void esbCallsServiceByRestfulUrl() throws Exception {
		JSONObject root = root(call("SampleSvc", person("Ann")));
		// The sent name must come back inside OUT_DATA.sample, which shows the request reached
		// SampleSvc and its reply was parsed.
		assertTrue(root.toString(), root.getJSONObject("BODY").getJSONObject("OUT_DATA").getJSONArray("sample").toString().contains("\"Ann\""));
		// the E2E call id went along in the request header
		assertTrue(root.toString(), root.getJSONObject("HEADER").getString("PARENT_CALL_ID").length() > 0);
	}

	@Test
	public void restCallsServiceByHsfRestUrl() throws Exception {
		// service_SampleSvc: hsf.consumer.resturl + service/SampleSvc
		JSONObject body = root(call("service_SampleSvc", person("Bob"))).getJSONObject("BODY");
		assertTrue(body.toString(), body.getJSONObject("OUT_DATA").getJSONArray("sample").toString().contains("\"Bob\""));
	}

	@Test
	public void onlyBodyCallsServiceAndRebuildsReply() throws Exception {
		JSONObject body = root(call("Test2Svc.deletePerson", person("Cid"))).getJSONObject("BODY");
		// deletePerson answers a fixed return_msg, so finding it under BODY.OUT_DATA shows the
		// reply was put back in ROOT/BODY form.
		assertEquals("建设中。。。。", body.getJSONObject("OUT_DATA").getString("return_msg"));
	}

	@Test
	public void eaiCallsPlatformWithBodyPairs() throws Exception {
		// The client answers APP_ID and TRANS_CODE followed by the request's own pairs, so
		// PHONE_NO 1390002 in OUT_DATA shows the BODY field went out as a pair, and T1001 is the
		// code PhoneQry was routed to.
		JSONObject body = root(call("PhoneQry", "{\"ROOT\":{\"BODY\":{\"PHONE_NO\":\"1390002\"}}}")).getJSONObject("BODY");
		assertEquals("0", body.getString("RETURN_CODE"));
		JSONObject out = body.getJSONObject("OUT_DATA");
		assertEquals("T1001", out.getString("TRANS_CODE"));
		assertEquals("1390002", out.getString("PHONE_NO"));
	}

	@Test
	public void missingServiceAnswersFrameworkError() throws Exception {
		// An unknown service still answers, with a RETURN_CODE ending in 920030, while an unknown
		// EAI name throws instead.
		String code = root(call("NoSuchSvc", person("Dan"))).getJSONObject("BODY").getString("RETURN_CODE");
		assertTrue(code, code.endsWith("920030"));
		try {
			call("NoSuchEai", "{}");
			fail("no EAI config, no call");
		} catch (InvocationTargetException e) {
			// The cause's class belongs to the webapp's loader, so its error code is read by
			// reflection; it must be 900255.
			assertEquals("900255", e.getCause().getClass().getMethod("getErrCode").invoke(e.getCause()));
		}
	}

	/** business code outside a served request: a routed call, also run inside E2ELog.wrap */
	public static class RoutedStep extends CallBack {
		/**
		 * Calls the routed overload on whatever thread runs it, so it can run outside a served
		 * request.
		 */
		public Object call(Object... params) {
			return ServiceUtil.callService("SampleSvc", new MBean((String) params[0]), "10", "1390001");
		}

		public String getRetCode() {
			return "0";
		}

		public String getRetMsg() {
			return "";
		}
	}

	@Test
	public void routedCallsAfterATopLevelCallAndInsideE2eWrap() throws Exception {
		call("SampleSvc", person("Eve"));
		Thread t = Thread.currentThread();
		ClassLoader old = t.getContextClassLoader();
		t.setContextClassLoader(app.getClassLoader());
		try {
			// The step is loaded through the webapp's loader so ServiceUtil and MBean in its code
			// resolve there; the argument array is cast to Object so it travels as the single
			// varargs parameter.
			Object step = app.getClassLoader().loadClass(RoutedStep.class.getName()).newInstance();
			// the top-level call above left no call id on this thread
			String reply = (String) step.getClass().getMethod("call", Object[].class).invoke(step, (Object) new Object[] { person("Fay") });
			assertTrue(reply, reply.contains("\"Fay\""));
			// E2ELog.wrap gives a parent call id, but there is no request message on the thread
			Class<?> e2e = app.getClassLoader().loadClass("com.ralreno.jcfx.log.e2e.E2ELog");
			// The superclass of the loaded step is the CallBack type that wrap's third parameter
			// is looked up with.
			reply = (String) e2e.getMethod("wrap", Object.class, String.class, step.getClass().getSuperclass(), Object[].class)
					.invoke(null, step, "call", step, new Object[] { person("Gus") });
			assertTrue(reply, reply.contains("\"Gus\""));
		} finally {
			t.setContextClassLoader(old);
		}
	}

	@Test
	public void simulatorEchoesConfiguredReply() throws Exception {
		// The whole reply string is compared, so the configured reply must come back unchanged.
		assertEquals("{\"ROOT\":{\"BODY\":{\"RETURN_CODE\":\"0\",\"OUT_DATA\":{\"ECHO\":\"simulated\"}}}}", call("EchoQry", "{}"));
	}
}

/*
 * Starts one webapp for the class from the mode250 resources, posts requests to it and checks the
 * replies as text. The tests cover the DTO-style order query and the String-style echo, 6v JSON
 * with HEADER and BODY, and 5v JSON and XML without them. They also cover the catalogue endpoints,
 * the error reply for an unknown service, and the on/off switches of service.si.
 */
package com.ralreno.jcfx.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralreno.jcfx.WebApp;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The 250 model on the running webapp: example services of src/test/resources/mode250, called on
 * /service/{esbName} through RestService.call250, ServiceKit and ServiceHelper.
 */
public class Mode250Test {

	private static final String ORDER = "/service/com_ralreno_example_inter_IOrderQrySvc_";

	private static WebApp app;

	@BeforeClass
	public static void start() throws Exception {
		app = WebApp.start("src/test/resources/mode250");
	}

	@AfterClass
	public static void stop() throws Exception {
		app.stop();
	}

	@Test
	public void bothStylesAnswerIn6vJson() throws Exception {
		String r = app.post(ORDER + "query", "{\"ROOT\":{\"HEADER\":{},\"BODY\":{\"PHONE_NO\":\"13800000000\","
				+ "\"COMMON_INFO\":{\"ROUTING\":{\"ROUTE_KEY\":\"10\",\"ROUTE_VALUE\":\"13800000000\"}}}}}");
		assertTrue(r, r.contains("\"ORDER_ID\":\"ORD-13800000000\"") && r.contains("\"RETURN_CODE\":\"0\""));
		// The ROUTING given in BODY.COMMON_INFO is expected back unchanged in the reply.
		assertTrue(r, r.contains("\"ROUTING\":{\"ROUTE_KEY\":\"10\",\"ROUTE_VALUE\":\"13800000000\"}"));

		r = app.post("/service/com_ralreno_example_echo_IEchoSvc_say", "{\"ROOT\":{\"HEADER\":{},\"BODY\":{\"NAME\":\"jcf\"}}}");
		assertTrue(r, r.contains("\"ECHO\":\"hello jcf\""));
	}

	@Test
	public void dtoStyleAnswersIn5vJsonAndXml() throws Exception {
		// A 5v request has no HEADER or BODY, with its fields directly under ROOT, and the reply
		// is expected in that shape too.
		String r = app.post(ORDER + "query", "{\"ROOT\":{\"PHONE_NO\":\"139\"}}");
		assertTrue(r, r.startsWith("{\"ROOT\":{") && r.contains("\"ORDER_ID\":\"ORD-139\"") && !r.contains("BODY"));

		r = app.post(ORDER + "query", "<ROOT><PHONE_NO type=\"string\">137</PHONE_NO></ROOT>");
		// An XML request is answered in XML, with the type attribute kept on each element.
		assertTrue(r, r.startsWith("<?xml") && r.contains("<ORDER_ID type=\"string\">ORD-137</ORDER_ID>"));
	}

	@Test
	public void catalogueListsAndDescribes() throws Exception {
		// cancel is off in service.si; the String style service has no DTO and is not listed
		assertEquals(ORDER.substring(9) + "query", app.post("/service/com_ralreno_jcf_Service_list", "{}"));

		String r = app.get("/service/com_ralreno_jcf_Service_in/com_ralreno_example_inter_IOrderQrySvc_query");
		assertTrue(r, r.contains("PHONE_NO"));
		// an element type given by a wildcard (List<? extends CharSequence>) is described too
		r = app.get("/service/com_ralreno_jcf_Service_out/com_ralreno_example_inter_IOrderQrySvc_query");
		assertTrue(r, r.contains("ORDER_ID") && r.contains("NOTES"));
		// The esb name can also be posted as the body; echo has no out DTO, so the reply is an
		// error string.
		r = app.post("/service/com_ralreno_jcf_Service_out", "com_ralreno_example_echo_IEchoSvc_say");
		assertTrue(r, r.startsWith("error,notfound out dto class"));
	}

	@Test
	public void unknownServiceAnswersErrorReply() throws Exception {
		String r = app.post("/service/com_ralreno_example_inter_INoneSvc_query", "{\"ROOT\":{\"BODY\":{}}}");
		assertTrue(r, r.contains("\"RETURN_CODE\":\"10010020000920026\""));
	}

	@Test
	public void greySwitchTurnsMethodOff() throws Exception {
		String r = app.post(ORDER + "cancel", "{\"ROOT\":{\"BODY\":{\"PHONE_NO\":\"139\"}}}");
		assertTrue(r, r.contains("\"RETURN_MSG\":\"service off\""));

		// with a second service.si on the class path the switches of both files hold
		WebApp two = WebApp.start("src/test/resources/mode250/grey", "src/test/resources/mode250");
		try {
			r = two.post(ORDER + "cancel", "{\"ROOT\":{\"BODY\":{\"PHONE_NO\":\"139\"}}}");
			assertTrue(r, r.contains("\"RETURN_MSG\":\"service off\""));
			r = two.post("/service/com_ralreno_example_echo_IEchoSvc_say", "{\"ROOT\":{\"HEADER\":{},\"BODY\":{\"NAME\":\"jcf\"}}}");
			// Echo answers in the shared app, so its being off here shows that the grey folder's
			// service.si is applied along with mode250's.
			assertTrue(r, r.contains("\"RETURN_MSG\":\"service off\""));
		} finally {
			// The second app is stopped in finally so that the shared app is the only one left
			// running for the other tests.
			two.stop();
		}
	}
}

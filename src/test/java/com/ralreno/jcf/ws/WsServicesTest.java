/*
 * Starts the shipped webapp with no mode folder and posts SOAP envelopes without a security header
 * to the ServiceCall and ComManager endpoints. ServiceCall takes the XStream text of a BeanProxy
 * naming a bean, a method and parameters. The tests check the code table it returns, and the error
 * codes it answers as a DTO for a blank bean name and for a context bean that is no service. They
 * also check the rows ComManager returns for a TaglibDTO query.
 */
package com.ralreno.jcf.ws;

import static org.junit.Assert.assertTrue;

import com.ralreno.jcfx.WebApp;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The SOAP endpoints of spring/jcf-ws.xml behind JCFServlet (/ws/*), on the shipped webapp.
 */
public class WsServicesTest {

	private static WebApp app;

	@BeforeClass
	public static void start() throws Exception {
		// With no port given, Jetty binds a free one, which port() reads back.
		app = WebApp.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		app.stop();
	}

	/**
	 * paras is inserted as is, so it must already be valid XML.
	 */
	static String beanProxy(String bean, String method, String paras) {
		return "<com.ralreno.jcf.proxy.BeanProxy><beanName>" + bean + "</beanName><methodName>" + method + "</methodName><paras>" + paras
				+ "</paras></com.ralreno.jcf.proxy.BeanProxy>";
	}

	/** ServiceCall calls the bean taglibService: the code table, its where literal bound by SqlParser */
	static final String CODE_TABLE = beanProxy("taglibService", "getCodeData", "<com.ralreno.jcf.proxy.ParasType>"
			+ "<clazz>com.ralreno.jcf.service.CodeNameDTO</clazz><value class=\"com.ralreno.jcf.service.CodeNameDTO\">"
			+ "<table>TAGLIB_CODE</table><where>CODE_TYPE = 'SEX'</where><valueField>2</valueField><textField>3</textField>"
			+ "</value></com.ralreno.jcf.proxy.ParasType>");

	@Test
	public void serviceCallCallsTheBean() throws Exception {
		String reply = Soap.post(app.port(), "/ws/ServiceCall", Soap.envelope("", Soap.SERVICE_CALL, "invoke", "param", CODE_TABLE));
		assertTrue(reply, reply.startsWith("200 ") && reply.contains("<com.ralreno.jcf.service.TaglibRtnDTO>"));
		// Whitespace is stripped before matching so the reply's indentation does not matter; the
		// entries must be code 1 male, then code 2 female.
		assertTrue(reply, reply.replaceAll("\\s", "").contains("<entry><string>1</string><string>male</string></entry><entry><string>2</string><string>female</string></entry></rtn>"));
	}

	@Test
	public void serviceCallAnswersTheErrorAsDto() throws Exception {
		String reply = Soap.post(app.port(), "/ws/ServiceCall", Soap.envelope("", Soap.SERVICE_CALL, "invoke", "param", beanProxy("", "x", "")));
		// A blank bean name must come back as a normal 200 reply whose DTO carries 920020.
		assertTrue(reply, reply.startsWith("200 ") && reply.contains("<rtnCode>920020</rtnCode>"));
		// a bean of the context that is no service (BEAN_NAME_PATTERN) is not called
		reply = Soap.post(app.port(), "/ws/ServiceCall", Soap.envelope("", Soap.SERVICE_CALL, "invoke", "param", beanProxy("wsSafeInterceptor", "getPhase", "")));
		// The bean must not be called and the reply must carry 920010.
		assertTrue(reply, reply.startsWith("200 ") && reply.contains("<rtnCode>920010</rtnCode>") && !reply.contains("receive"));
	}

	@Test
	public void comManagerReturnsRows() throws Exception {
		String dto = "<com.ralreno.jcf.service.TaglibDTO><id>taglib_qryCode</id><para class=\"string\">SEX</para></com.ralreno.jcf.service.TaglibDTO>";
		String reply = Soap.post(app.port(), "/ws/ComManager", Soap.envelope("", Soap.COM_MANAGER, "queryForList", "str", dto));
		assertTrue(reply, reply.startsWith("200 ") && reply.contains("<com.ralreno.jcf.service.TaglibRtnDTO>"));
		assertTrue(reply, reply.contains("male") && reply.contains("female") && !reply.contains("off"));
	}
}

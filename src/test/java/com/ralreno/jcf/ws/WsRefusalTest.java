/*
 * Runs the webapp with the modews folder first on its class path and posts SOAP requests to it.
 * Acl and Validator are the filter and credential check that mode names. The tests check that an
 * acl refusal and a wrong UsernameToken each come back as HTTP 500 with a SOAP fault, while
 * correct credentials still reach the service.
 */
package com.ralreno.jcf.ws;

import static org.junit.Assert.assertTrue;

import com.ralreno.jcf.aop.safeguard.SafeFilter;
import com.ralreno.jcf.ws.security.IAuthValidator;
import com.ralreno.jcfx.WebApp;

import javax.servlet.http.HttpServletRequest;
import javax.xml.namespace.QName;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Requests the configured acl or the WS-Security check refuses get a SOAP fault (mode modews:
 * an acl refusing ComManager, UsernameToken required).
 */
public class WsRefusalTest {

	/** refuses the requests to ComManager */
	public static class Acl implements SafeFilter {
		/**
		 * Throws for any URI ending in /ComManager, whatever the caller's address; the message
		 * carries the remote address.
		 */
		public void IpFiler(HttpServletRequest request) throws Exception {
			if (request.getRequestURI().endsWith("/ComManager")) {
				throw new IllegalAccessException(request.getRemoteAddr());
			}
		}
	}

	/** user ws, password secret */
	public static class Validator implements IAuthValidator {
		public boolean validate(String username, String password, QName service) {
			// Accepts only username ws with password secret; a null argument simply fails the
			// comparison.
			return "ws".equals(username) && "secret".equals(password);
		}
	}

	private static WebApp app;

	@BeforeClass
	public static void start() throws Exception {
		// Started once for the whole class and stopped in stop.
		app = WebApp.start("src/test/resources/modews");
	}

	@AfterClass
	public static void stop() throws Exception {
		app.stop();
	}

	@Test
	public void aclRefusalIsAFault() throws Exception {
		String dto = "<com.ralreno.jcf.service.TaglibDTO><id>taglib_qryCode</id><para class=\"string\">SEX</para></com.ralreno.jcf.service.TaglibDTO>";
		// Correct credentials are sent, so the refusal can come only from the acl, and the fault
		// text must name 127.0.0.1.
		String reply = Soap.post(app.port(), "/ws/ComManager", Soap.envelope(Soap.token("ws", "secret"), Soap.COM_MANAGER, "queryForList", "str", dto));
		assertTrue(reply, reply.startsWith("500 ") && reply.contains("<soap:Fault>") && reply.contains("IP address 127.0.0.1 is not allowed"));
	}

	@Test
	public void wrongUsernameTokenIsAFault() throws Exception {
		String call = WsServicesTest.CODE_TABLE;
		String wrong = Soap.post(app.port(), "/ws/ServiceCall", Soap.envelope(Soap.token("ws", "guess"), Soap.SERVICE_CALL, "invoke", "param", call));
		// The refused call must not return code table data such as male.
		assertTrue(wrong, wrong.startsWith("500 ") && wrong.contains("<soap:Fault>") && !wrong.contains("male"));
		String right = Soap.post(app.port(), "/ws/ServiceCall", Soap.envelope(Soap.token("ws", "secret"), Soap.SERVICE_CALL, "invoke", "param", call));
		assertTrue(right, right.startsWith("200 ") && right.contains("<string>female</string>"));
	}
}

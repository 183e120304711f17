package com.ralreno.jcf.ws;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * SOAP 1.1 requests to the webapp's /ws/* endpoints; the XStream text travels escaped in the body.
 */
class Soap {

	static final String SERVICE_CALL = "http://proxy.jcf.ralreno.com/";

	static final String COM_MANAGER = "http://service.jcf.ralreno.com/";

	/** envelope with one operation element whose single part carries text */
	static String envelope(String header, String ns, String op, String part, String text) {
		return "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">" + header + "<soap:Body><ns:" + op + " xmlns:ns=\"" + ns
				+ "\"><" + part + ">" + text.replace("&", "&amp;").replace("<", "&lt;") + "</" + part + "></ns:" + op + "></soap:Body></soap:Envelope>";
	}

	/** WS-Security header with a plain-text UsernameToken */
	static String token(String user, String password) {
		return "<soap:Header><wsse:Security soap:mustUnderstand=\"1\" xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\">"
				+ "<wsse:UsernameToken><wsse:Username>" + user + "</wsse:Username><wsse:Password Type=\"http://docs.oasis-open.org/wss/2004/01/"
				+ "oasis-200401-wss-username-token-profile-1.0#PasswordText\">" + password + "</wsse:Password></wsse:UsernameToken></wsse:Security></soap:Header>";
	}

	/** posts the envelope; answers "HTTP-status reply" with the reply's escaped XStream text unescaped */
	static String post(int port, String path, String envelope) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
		c.setRequestProperty("Content-Type", "text/xml;charset=UTF-8");
		c.setDoOutput(true);
		c.getOutputStream().write(envelope.getBytes(StandardCharsets.UTF_8));
		InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) > 0;) {
			buf.write(b, 0, n);
		}
		String text = new String(buf.toByteArray(), StandardCharsets.UTF_8);
		return c.getResponseCode() + " " + text.replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
	}
}

package com.ralreno.jcfx.service.client;

import static org.junit.Assert.assertTrue;

import com.ralreno.jcfx.WebApp;

import org.junit.Test;

/**
 * HSF mode of ServiceUtil in the 250 start that exports the example service over HSF
 * (src/test/resources/modehsf, DEFAULT_SERVICE_MODE=HSF).
 */
public class ServiceUtilHsfTest {

	@Test
	public void hsfCallsExportedService() throws Exception {
		WebApp app = WebApp.start("src/test/resources/modehsf");
		Thread t = Thread.currentThread();
		ClassLoader old = t.getContextClassLoader();
		t.setContextClassLoader(app.getClassLoader());
		try {
			Class<?> c = app.getClassLoader().loadClass("com.ralreno.jcfx.service.client.ServiceUtil");
			// a dotted name: the local-bean shortcut takes only names with '_'
			String reply = (String) c.getMethod("callService", String.class, String.class).invoke(null,
					"com.ralreno.jcfx.hsf.example.inter.IHsfDemoSvc.hello", "{\"ROOT\":{\"HEADER\":{},\"BODY\":{\"NAME\":\"Ann\"}}}");
			assertTrue(reply, reply.contains("hello Ann from HSFServerHandler-"));
		} finally {
			t.setContextClassLoader(old);
			app.stop();
		}
	}
}

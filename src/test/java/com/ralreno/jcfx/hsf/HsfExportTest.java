package com.ralreno.jcfx.hsf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ralreno.jcfx.WebApp;

import java.lang.reflect.InvocationTargetException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The 250 model with service.type=all (src/test/resources/modehsf): the start exports the example
 * service over the in-process HSF, and consumers reach it through HsfService.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HsfExportTest {

	private static final String HELLO = "com_ralreno_jcfx_hsf_example_inter_IHsfDemoSvc_hello";

	private static final String RELAY = "com_ralreno_jcfx_hsf_example_inter_IHsfDemoSvc_relay";

	private static WebApp app;

	@BeforeClass
	public static void start() throws Exception {
		app = WebApp.start("src/test/resources/modehsf");
	}

	@AfterClass
	public static void stop() throws Exception {
		app.stop();
	}

	private static String call(String esbName, String in) throws Exception {
		Class<?> c = app.getClassLoader().loadClass("com.ralreno.jcfx.service.client.HsfService");
		// Each call builds a new HsfService with its no-argument constructor and returns the
		// String from callService; an exception from callService arrives wrapped in
		// InvocationTargetException, which c_ relies on.
		return (String) c.getMethod("callService", String.class, String.class).invoke(c.newInstance(), esbName, in);
	}

	@Test
	public void a_exportedServiceAnswersConsumer() throws Exception {
		ClassLoader cl = app.getClassLoader();
		Class<?> bus = cl.loadClass("com.ralreno.jcfx.dt.DataBus");
		Class<?> mbean = cl.loadClass("com.ralreno.jcfx.dt.MBean");
		// A marker MBean with BODY.MINE=1 is put into the caller's DataBus so the test can check
		// afterwards that the call left it unchanged.
		Object mine = mbean.getConstructor(String.class).newInstance("{\"ROOT\":{\"HEADER\":{},\"BODY\":{\"MINE\":\"1\"}}}");
		bus.getMethod("setMBean", mbean).invoke(null, mine);

		String reply = call(HELLO, "{\"ROOT\":{\"HEADER\":{},\"BODY\":{\"NAME\":\"Ann\"}}}");
		assertTrue(reply, reply.contains("\"RETURN_CODE\":\"0\""));
		// served on a provider thread: the caller's DataBus is left as it was
		assertTrue(reply, reply.contains("hello Ann from HSFServerHandler-"));
		assertEquals(mine.toString(), String.valueOf(bus.getMethod("getMBean").invoke(null)));
	}

	@Test
	public void b_serviceNotExportedAnswersErrorReply() throws Exception {
		// relay makes the provider call a service that has no provider; the failure comes back as
		// an ordinary reply carrying this return code and message, not as an exception.
		String reply = call(RELAY, "{\"ROOT\":{\"HEADER\":{},\"BODY\":{\"SERVICE\":\"com_ralreno_jcfx_hsf_example_inter_INoneSvc_hello\"}}}");
		assertTrue(reply, reply.contains("\"RETURN_CODE\":\"10010020000999999\""));
		assertTrue(reply, reply.contains("No provider available for the service examplehsf/com.ralreno.jcfx.hsf.example.inter.INoneSvc"));
	}

	@Test
	public void c_stopUnexportsServices() throws Exception {
		// Once the app is stopped, the same call is expected to find no provider.
		app.stop();
		try {
			call(HELLO, "{\"ROOT\":{\"HEADER\":{},\"BODY\":{\"NAME\":\"Ann\"}}}");
			fail("served after stop");
		} catch (InvocationTargetException e) {
			assertTrue(e.getCause().getMessage(), e.getCause().getMessage().startsWith("No provider available"));
		}
	}
}

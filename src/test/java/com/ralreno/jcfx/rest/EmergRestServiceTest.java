package com.ralreno.jcfx.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.ralreno.jcfx.WebApp;
import com.ralreno.jcfx.emerg.FileLockUtils;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Test;

/**
 * The emergency switch API on the running webapp with EMERG_SWITCH=true (mode folder
 * modeemerg): commands answer, are kept in memory and in the emergency file, gate calls and data
 * sources, and a restart while the file exists comes up in the exception state.
 */
public class EmergRestServiceTest {

	private static final String MODE = "src/test/resources/modeemerg";

	private static String cmd(String optType, String status, String dbId, String flowId) {
		return "{\"optType\":\"" + optType + "\",\"status\":\"" + status + "\",\"dbId\":\"" + dbId + "\",\"flowId\":\""
				+ flowId + "\"}";
	}

	private static String result(String reply) {
		return JSON.parseObject(reply).getString("result");
	}

	private static String switchDbLabel(WebApp app, String dbLabel) throws Exception {
		return (String) app.getClassLoader().loadClass(EmergRestService.class.getName())
				.getMethod("getSwitchDbLabel", String.class).invoke(null, dbLabel);
	}

	private static String dataSourceName(WebApp app) throws Exception {
		Class<?> factory = app.getClassLoader().loadClass("com.ralreno.jcf.context.LocalContextFactory");
		Object delegating = factory.getMethod("getStaticBean", String.class).invoke(null, "dataSourceDelegating");
		return (String) delegating.getClass().getMethod("getDataSourceName").invoke(delegating);
	}

	/** An HSF call as the provider thread of the webapp makes it. */
	private static String hsfCall(WebApp app, String dbId) throws Exception {
		ClassLoader old = Thread.currentThread().getContextClassLoader();
		Thread.currentThread().setContextClassLoader(app.getClassLoader());
		try {
			return (String) app.getClassLoader().loadClass("com.ralreno.jcfx.hsf.HSFServiceHelper")
					.getMethod("callService", String.class, String.class, String.class)
					.invoke(null, "{\"ROOT\":{\"HEADER\":{\"DB_ID\":\"" + dbId + "\"},\"BODY\":{}}}",
							"com.ralreno.jcfx.error.IErrDemo", "raise");
		} finally {
			Thread.currentThread().setContextClassLoader(old);
		}
	}

	private static File emergFile(WebApp app) throws Exception {
		Field f = app.getClassLoader().loadClass(EmergRestService.class.getName()).getDeclaredField("EMERG_FILE");
		f.setAccessible(true);
		return new File((String) f.get(null));
	}

	@Test
	public void commandsAnswerGateAndSurviveRestart() throws Exception {
		WebApp app = WebApp.start(MODE);
		File file = emergFile(app);
		try {
			runCommands(app, file);
		} finally {
			file.delete();
		}
	}

	private static void runCommands(WebApp app, File file) throws Exception {
		try {
			assertEquals("1", result(app.post("/emerg/getInfoStop", cmd("2", "1", "A", "应急流水1"))));
			// while A switches, HSF calls on A are refused
			String r = hsfCall(app, "A");
			assertTrue(r, r.contains("99999999999910010"));
			r = hsfCall(app, "C");
			assertFalse(r, r.contains("99999999999910010"));

			assertEquals("1", result(app.post("/emerg/getCutDb", cmd("3", "1", "A", "应急流水1"))));
			String saved = app.getClassLoader().loadClass(FileLockUtils.class.getName()).getMethod("readLockFile", File.class)
					.invoke(null, file).toString();
			assertTrue(saved, saved.contains("flowId=应急流水1") && saved.contains("emergStatus=SWITCH_IN"));

			assertEquals("1", result(app.post("/emerg/getInfoStart", cmd("1", "1", "A", "应急流水2"))));
			// in the emergency state the default label A maps through emergRouter.properties
			assertEquals("dataSourceB", dataSourceName(app));
			assertEquals("C", switchDbLabel(app, "C"));
			assertTrue(app.get("/emerg/showInfo").contains("normal"));
		} finally {
			app.stop();
		}
		app = WebApp.start(MODE);
		try {
			// restarted during an emergency: calls get the exception prompt until the platform resends
			assertTrue(app.get("/emerg/showInfo").contains("99999999999910011"));
			assertEquals("1", result(app.post("/emerg/getInfoStart", cmd("1", "0", "A", "应急流水3"))));
			assertFalse(file.exists());
			assertTrue(app.get("/emerg/showInfo").contains("normal"));
		} finally {
			app.stop();
		}
	}

	@Test
	public void malformedCommandAnswersResult2() throws Exception {
		WebApp app = WebApp.start(MODE);
		File file = emergFile(app);
		file.delete();
		try {
			String r = app.post("/emerg/getInfoStop", cmd("9", "1", "A", "f"));
			assertEquals(r, "2", result(r));
			// start of the emergency before the cut-db command
			assertEquals("2", result(app.post("/emerg/getInfoStart", cmd("1", "1", "A", "f"))));
			assertFalse(file.exists());
		} finally {
			app.stop();
		}
	}
}

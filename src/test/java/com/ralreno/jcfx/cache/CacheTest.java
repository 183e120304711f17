package com.ralreno.jcfx.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ralreno.jcfx.WebApp;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import redis.clients.jedis.Jedis;

/**
 * Cache manager and i18n in the webapp, on the local Redis cluster node of .ci/redis-start
 * (127.0.0.1:7000). Mode folder modecache: i18n on, the test I18nConfig, two test cache items.
 */
public class CacheTest {

	private static WebApp app;

	private static Jedis redis;

	@BeforeClass
	public static void start() throws Exception {
		redis = new Jedis("127.0.0.1", 7000);
		try {
			// Fails fast with a clear message when the node is not running, instead of failing
			// later inside the webapp.
			redis.ping();
		} catch (Exception e) {
			fail("no Redis on 127.0.0.1:7000, run .ci/redis-start first: " + e);
		}
		// Deleting these hashes keeps values from earlier runs from satisfying the assertions.
		for (String key : new String[] { "jcfi18n_data", "jcfi18n_control", "cachetest_two", "cachetest_xml" }) {
			redis.del(key);
		}
		app = WebApp.start("src/test/resources/modecache");
	}

	@AfterClass
	public static void stop() throws Exception {
		// app stays null when the start failed, and there is then nothing to stop.
		if (null != app) {
			app.stop();
		}
		redis.close();
	}

	@Test
	public void twoLevelItemReadsBothLevelsAndSurvivesLocalClear() throws Exception {
		Object cm = call(app, "com.ralreno.jcfx.cache.CacheManager", "getInstance");
		Object bean = app.getClassLoader().loadClass("com.ralreno.jcfx.i18n.I18nBean")
				.getConstructor(String.class, String.class, String.class).newInstance("en", "c", "v");
		// The put must answer true.
		assertEquals(true, on(cm, "put", "cachetest_two", "k1", bean));
		Object local = on(cm, "getCacheEngines", "local");
		Object remote = on(cm, "getCacheEngines", "redis");
		// The local level must hold the very instance, while the remote level is compared by value
		// only.
		assertSame(bean, on(local, "get", "cachetest_two", "k1"));
		assertEquals("v", on(on(remote, "get", "cachetest_two", "k1"), "getValue"));
		// the item's json type holds although a level param follows it
		assertTrue(redis.hget("cachetest_two", "k1").startsWith("{\"@type\":\"com.ralreno.jcfx.i18n.I18nBean\""));

		// Clearing only the local level leaves the value in Redis; the manager's get must still
		// find it, and the local level must hold it again afterwards.
		on(local, "remove", "cachetest_two");
		assertEquals("v", on(on(cm, "get", "cachetest_two", "k1"), "getValue"));
		assertEquals("v", on(on(local, "get", "cachetest_two", "k1"), "getValue"));

		// xml values of the project's own types
		on(cm, "put", "cachetest_xml", "k1", bean);
		// This item's value is stored as XML whose root element is the class name, and it must
		// read back with the same value.
		assertTrue(redis.hget("cachetest_xml", "k1").startsWith("<com.ralreno.jcfx.i18n.I18nBean>"));
		assertEquals("v", on(on(cm, "get", "cachetest_xml", "k1"), "getValue"));
	}

	@Test
	public void i18nLoadsAtStartTranslatesAndRefreshes() throws Exception {
		assertEquals("Hello, Bye!", translate("en", "{[hello]}, {[bye]}!"));
		// a closing marker ahead of the tag
		assertEquals("[x]} Hello", call(app, "com.ralreno.jcfx.i18n.I18nObjectReflect", "processString", "[x]} {[hello]}"));
		assertEquals("你好", translate("zh_CN", "{[hello]}"));
		// the control hash holds the i18n version, which never expires
		assertEquals(-1L, (long) redis.ttl("jcfi18n_control"));

		// a new version in Redis: one code changed, two dropped
		Object cm = call(app, "com.ralreno.jcfx.cache.CacheManager", "getInstance");
		// Write new data under en codes, then move the version in the control hash, so the check
		// task sees a change.
		on(cm, "put", "jcfi18n_data", "en#hello", "Hi");
		on(cm, "remove", "jcfi18n_data", "en#bye");
		on(cm, "remove", "jcfi18n_data", "en#later");
		on(cm, "put", "jcfi18n_control", "jcfi18n_t_item_base_version", "20000101000000");
		ClassLoader cl = app.getClassLoader();
		Class<?> op = cl.loadClass("com.ralreno.jcfx.i18n.I18nDataOperate");
		// The I18nDataOperate bean comes from the webapp's Spring context, and DataCheckTask is
		// built on that instance and run directly.
		Object bean = call(app, "com.ralreno.jcf.context.LocalContextFactory", "getInstance");
		bean = on(on(bean, "getSpringWebContext"), "getBean", op);
		((Runnable) cl.loadClass(op.getName() + "$DataCheckTask").getConstructor(op).newInstance(bean)).run();
		// en hello now reads Hi, while the dropped codes stay as untranslated markers.
		assertEquals("Hi {[bye]} {[later]}", translate("en", "{[hello]} {[bye]} {[later]}"));
	}

	@Test
	public void i18nLockExpiresWhenItsHolderNeverUnlocks() throws Exception {
		Class<?> lock = app.getClassLoader().loadClass("com.ralreno.jcfx.i18n.RedisLock");
		// a holder takes the lock for one second and never unlocks it
		assertEquals(true, lock.getMethod("setNX", String.class, String.class, String.class, int.class)
				.invoke(null, "jcfi18n_control", "_$jcfi18n_test$k", "1", 1));
		// the next addLock waits up to about 6 seconds, so it gets the lock once that has expired
		call(app, lock.getName(), "addLock", "jcfi18n_test", "k");
		// Releases the lock so it is not left held.
		call(app, lock.getName(), "unLock", "jcfi18n_test", "k");
	}

	@Test
	public void redisDownAnswersWithFrameworkError() throws Exception {
		ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
		int closed = s.getLocalPort();
		s.close();
		File dir = Files.createTempDirectory("cachedown").toFile();
		// This folder comes before the main classes, so its redis.properties points the second
		// webapp at the closed port.
		FileWriter w = new FileWriter(new File(dir, "redis.properties"));
		w.write("redis.host=127.0.0.1:" + closed + "\n");
		w.close();
		final List<LoggingEvent> events = new ArrayList<LoggingEvent>();
		AppenderSkeleton catcher = new AppenderSkeleton() {
			@Override
			protected void append(LoggingEvent e) {
				events.add(e);
			}

			@Override
			public boolean requiresLayout() {
				return false;
			}

			@Override
			public void close() {
			}
		};
		Logger.getLogger(CacheManager.class).addAppender(catcher);
		// the shipped config: i18n off, so the webapp starts without Redis
		WebApp down = WebApp.start(dir.getPath());
		try {
			long t = System.currentTimeMillis();
			Object cm = call(down, "com.ralreno.jcfx.cache.CacheManager", "getInstance");
			// With Redis unreachable, put must answer false and get null instead of throwing.
			assertEquals(false, on(cm, "put", "jcfi18n_data", "k", "v"));
			assertNull(on(cm, "get", "jcfi18n_data", "k"));
			// Both calls together must finish within 15 seconds, so the connection failures must
			// not hang.
			assertTrue(System.currentTimeMillis() - t < 15000);
			assertFalse(events.isEmpty());
			for (LoggingEvent e : events) {
				// Every logged event must carry a BusiException with code 900505; an event logged
				// without a throwable makes getThrowableInformation null and fails the test.
				Throwable err = e.getThrowableInformation().getThrowable();
				assertEquals("BusiException", err.getClass().getSimpleName());
				assertEquals("900505", on(err, "getErrCode"));
			}
		} finally {
			Logger.getLogger(CacheManager.class).removeAppender(catcher);
			down.stop();
		}
	}

	/** I18nUtils.i18nTranslate, as the HSF service entry calls it, for a caller with LANG. */
	private static String translate(String lang, String reply) throws Exception {
		ClassLoader cl = app.getClassLoader();
		Object mbean = cl.loadClass("com.ralreno.jcfx.dt.MBean").getConstructor(String.class)
				.newInstance("{\"ROOT\":{\"HEADER\":{\"LANG\":\"" + lang + "\"},\"BODY\":{}}}");
		call(app, "com.ralreno.jcfx.dt.DataBus", "setMBean", mbean);
		return (String) call(app, "com.ralreno.jcfx.i18n.I18nUtils", "i18nTranslate", reply);
	}

	private static Object call(WebApp w, String cls, String name, Object... args) throws Exception {
		// Static call with a null target, resolved through the webapp's loader.
		return invoke(w.getClassLoader().loadClass(cls), null, name, args, w.getClassLoader());
	}

	private static Object on(Object target, String name, Object... args) throws Exception {
		// Uses the object's own class and loader, so objects from either webapp work.
		return invoke(target.getClass(), target, name, args, target.getClass().getClassLoader());
	}

	/** Calls the public method that takes these arguments, with the webapp's loader as context loader. */
	private static Object invoke(Class<?> c, Object target, String name, Object[] args, ClassLoader cl) throws Exception {
		ClassLoader old = Thread.currentThread().getContextClassLoader();
		Thread.currentThread().setContextClassLoader(cl);
		try {
			// getMethods lists public methods, inherited ones included, and the first with a
			// matching name and argument count whose parameter types accept each argument is
			// called. isInstance is false for primitive parameter types and for null arguments, so
			// methods taking int never match here, which is why setNX goes through getMethod.
			for (Method m : c.getMethods()) {
				Class<?>[] types = m.getParameterTypes();
				boolean fits = m.getName().equals(name) && types.length == args.length;
				for (int i = 0; fits && i < types.length; i++) {
					fits = types[i].isInstance(args[i]);
				}
				if (fits) {
					return m.invoke(target, args);
				}
			}
			throw new NoSuchMethodException(c.getName() + "." + name);
		} finally {
			// Restored in finally so a failing call does not leave the webapp's loader on the test
			// thread.
			Thread.currentThread().setContextClassLoader(old);
		}
	}
}

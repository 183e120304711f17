package com.ralreno.jcfx.i18n;

import static org.junit.Assert.assertTrue;

import com.ralreno.jcfx.WebApp;

import org.junit.Test;

import redis.clients.jedis.Jedis;

/**
 * i18n on (transPhase=service) in the HSF start: the provider translates the {[code]} tags of a
 * service reply by the caller's HEADER.LANG. Needs the Redis node of .ci/redis-start.
 */
public class I18nHsfTest {

	@Test
	public void hsfReplyTranslatedByCallerLang() throws Exception {
		Jedis redis = new Jedis("127.0.0.1", 7000);
		redis.del("jcfi18n_data");
		redis.del("jcfi18n_control");
		redis.close();
		WebApp app = WebApp.start("src/test/resources/modei18nhsf", "src/test/resources/modehsf",
				"src/test/resources/modecache");
		try {
			// the example service echoes NAME, so its reply carries the tag
			call(app, "zh_CN", "\"TEXT\":\"hello 你好 from ");
			call(app, "en", "\"TEXT\":\"hello Hello from ");
		} finally {
			app.stop();
		}
	}

	private static void call(WebApp app, String lang, String text) throws Exception {
		Class<?> c = app.getClassLoader().loadClass("com.ralreno.jcfx.service.client.HsfService");
		String reply = (String) c.getMethod("callService", String.class, String.class).invoke(c.newInstance(),
				"com_ralreno_jcfx_hsf_example_inter_IHsfDemoSvc_hello",
				"{\"ROOT\":{\"HEADER\":{\"LANG\":\"" + lang + "\"},\"BODY\":{\"NAME\":\"{[hello]}\"}}}");
		assertTrue(reply, reply.contains("\"RETURN_CODE\":\"0\"") && reply.contains(text));
	}
}

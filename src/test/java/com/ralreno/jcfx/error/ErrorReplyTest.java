package com.ralreno.jcfx.error;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralreno.jcfx.WebApp;
import com.ralreno.jcfx.cache.coherence.CoherenceDao;

import org.junit.Test;

/**
 * Error replies of the 250 model on the running webapp (mode folder modeerror): the business
 * exception raised by the test service errDemoSvc answers with the texts of its code, taken from
 * the return-message service, or from thirdPartyErrorImpl over the Coherence codes or the retcode
 * file.
 */
public class ErrorReplyTest {

	private static final String MODE = "src/test/resources/modeerror";

	private static final String RAISE = "/service/com_ralreno_jcfx_error_IErrDemoSvc_raise";

	private static String raise(WebApp app, String body) throws Exception {
		return app.post(RAISE, "{\"ROOT\":{\"HEADER\":{},\"BODY\":{" + body + "}}}");
	}

	private static JSONObject body(String reply) {
		return JSON.parseObject(reply).getJSONObject("ROOT").getJSONObject("BODY");
	}

	@Test
	public void returnMsgServiceGivesTextsAndRuleList() throws Exception {
		WebApp app = WebApp.start(MODE);
		try {
			String r = raise(app, "\"CODE\":\"100001\",\"NAME\":\"张三\"");
			JSONObject b = body(r);
			assertEquals(r, "100001", b.getString("RETURN_CODE"));
			assertEquals("营业厅：100001 张三", b.getString("RETURN_MSG"));
			assertEquals("用户：100001", b.getString("USER_MSG"));
			assertEquals("业务异常 ${NAME}", b.getString("DETAIL_MSG"));
			assertNotNull(b.getString("RUN_IP"));
			assertNotNull(b.getJSONObject("OUT_DATA"));
			// a parameter with a dollar sign goes into the text as it is
			r = raise(app, "\"CODE\":\"100001\",\"NAME\":\"$12.50\"");
			assertEquals(r, "营业厅：100001 $12.50", body(r).getString("RETURN_MSG"));

			// a rule exception asks for all its codes at once and lists every rule
			r = raise(app, "\"CODE\":\"200001|200002\",\"NAME\":\"李四\"");
			JSONArray rules = body(r).getJSONArray("BUSI_RULE_LIST");
			assertEquals(r, 2, rules.size());
			assertEquals("营业厅：200002 李四", rules.getJSONObject(1).getString("RETURN_MSG"));
			assertEquals("引导：200002", rules.getJSONObject(1).getString("PROMPT_MSG"));
			assertEquals("规则 200002", rules.getJSONObject(1).getString("DETAIL_MSG"));
		} finally {
			app.stop();
		}
	}

	@Test
	public void coherenceCodeGivesTextsForRequestChannel() throws Exception {
		// production fills the cache from outside; the webapp loads it at start
		new CoherenceDao().put("jcftest.errcode", "100003_102", "用户%v余额%v");
		new CoherenceDao().put("jcftest.errcode", "100003_101", "默认渠道");
		WebApp app = WebApp.start(MODE + "/coherence", MODE);
		try {
			String r = raise(app, "\"CODE\":\"100003\",\"CHANNEL\":\"102\",\"NAME\":\"张三\",\"NUM\":\"5\"");
			JSONObject b = body(r);
			assertEquals(r, "100003", b.getString("RETURN_CODE"));
			assertEquals("用户张三余额5", b.getString("RETURN_MSG"));
			assertEquals("用户张三余额5", b.getString("USER_MSG"));
		} finally {
			app.stop();
		}
	}

	@Test
	public void retcodeFileGivesTextsForWrappedBusiException() throws Exception {
		WebApp app = WebApp.start(MODE + "/file", MODE);
		try {
			String r = raise(app, "\"CODE\":\"100004\",\"CHANNEL\":\"102\",\"NAME\":\"张三\",\"NUM\":\"5\",\"WRAP\":\"1\"");
			JSONObject b = body(r);
			assertEquals(r, "100004", b.getString("RETURN_CODE"));
			assertEquals("文件提示：张三 数量5", b.getString("RETURN_MSG"));
			assertTrue(r, b.getString("DETAIL_MSG").contains("业务异常"));
		} finally {
			app.stop();
		}
	}
}

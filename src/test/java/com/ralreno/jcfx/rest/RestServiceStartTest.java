package com.ralreno.jcfx.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralreno.jcfx.WebApp;

import org.junit.Test;

/**
 * The webapp starts as the container starts it, and a request the framework cannot serve gets the
 * framework's formatted error reply.
 */
public class RestServiceStartTest {

	@Test
	public void unknownServiceAnswersErrorReply() throws Exception {
		WebApp app = WebApp.start();
		try {
			JSONObject body = JSON.parseObject(app.post("/service/NoSuchSvc", "")).getJSONObject("ROOT").getJSONObject("BODY");
			assertTrue(body.getString("RETURN_CODE"), body.getString("RETURN_CODE").endsWith("920030"));
			assertTrue(body.getString("RETURN_MSG").length() > 0);
		} finally {
			app.stop();
		}
	}
}

package com.ralreno.jcfx.service;

import static org.junit.Assert.assertEquals;

import com.ralreno.jcfx.plugin.inout.impl.SCServiceParaFormatPlugin;

import org.junit.Test;

/**
 * The SC plugin keeps a 6v reply only for a request whose HEADER holds TRACE_ID, else answers 5v.
 */
public class SCServiceParaFormatPluginTest {

	@Test
	public void replyFormFollowsRequestHeader() {
		String reply = "{\"ROOT\":{\"HEADER\":{},\"BODY\":{\"RETURN_CODE\":\"0\"}}}";
		SCServiceParaFormatPlugin p = new SCServiceParaFormatPlugin();
		assertEquals(reply, p.formatOutTo6Json(reply, "{\"ROOT\":{\"HEADER\":{\"TRACE_ID\":\"t1\"},\"BODY\":{}}}"));
		assertEquals("{\"ROOT\":{\"RETURN_CODE\":\"0\"}}", p.formatOutTo6Json(reply, "{\"ROOT\":{\"BODY\":{}}}"));
	}
}

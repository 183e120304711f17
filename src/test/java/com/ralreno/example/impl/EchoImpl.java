package com.ralreno.example.impl;

import com.ralreno.example.echo.IEcho;
import com.ralreno.jcfx.dt.MBean;

public class EchoImpl implements IEcho {

	/**
	 * Gets the raw request text and answers a 6v message.
	 */
	@Override
	public String say(String in) {
		MBean out = new MBean();
		out.setBody("RETURN_CODE", "0");
		out.setBody("RETURN_MSG", "OK");
		out.setBody("OUT_DATA.ECHO", "hello " + new MBean(in).getBodyStr("NAME"));
		return out.toString();
	}
}

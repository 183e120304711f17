package com.ralreno.crmpd.inter.commagent;

import com.ralreno.crmpd.inter.exception.CommagentException;

import java.io.UnsupportedEncodingException;

/**
 * Stand-in for the EAI integration platform's commagent socket client (the maker's outside code,
 * not served). No platform runs here: the transaction answers from the request it was given, the
 * APP_ID and TRANS_CODE it was routed to followed by the request's own k=v pairs, as GBK bytes in
 * response[0], the form the platform answers in.
 */
public class CommagentClient {

	private final String host;

	private final int port;

	private boolean destroyed;

	private CommagentClient(String host, int port) {
		this.host = host;
		this.port = port;
	}

	public static CommagentClient getInstance(String host, String port) throws CommagentException {
		if (null == host || "".equals(host.trim())) {
			throw new CommagentException("commagent host is empty");
		}
		try {
			return new CommagentClient(host.trim(), Integer.parseInt(port.trim()));
		} catch (RuntimeException e) {
			throw new CommagentException("commagent port is not a number: " + port);
		}
	}

	public Object[] call(String appId, String transCode, String params, int timeout) throws CommagentException {
		return call(appId, transCode, params, timeout, "GBK");
	}

	/**
	 * The request travels in the given charset; the reply is GBK.
	 */
	public Object[] call(String appId, String transCode, String params, int timeout, String charset)
			throws CommagentException {
		if (destroyed) {
			throw new CommagentException("commagent client " + host + ":" + port + " is destroyed");
		}
		try {
			String request = new String(params.getBytes(charset), charset);
			String reply = "APP_ID=" + appId + ",TRANS_CODE=" + transCode + ("".equals(request) ? "" : "," + request);
			return new Object[] { reply.getBytes("GBK") };
		} catch (UnsupportedEncodingException e) {
			throw new CommagentException("unsupported charset: " + charset);
		}
	}

	public void destroy() {
		destroyed = true;
	}
}

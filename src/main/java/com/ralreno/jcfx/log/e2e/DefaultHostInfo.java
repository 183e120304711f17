/*
 * Fills the host IP from NetUtil's local host and the server port from the HSF provider port, for
 * servers that are neither WebLogic nor Tomcat.
 */
package com.ralreno.jcfx.log.e2e;

import com.ralreno.jcfx.hsf.HSFProvider;
import com.ralreno.jcfx.util.NetUtil;

public class DefaultHostInfo extends HostInfo {

	public void init() {
		hostIp = NetUtil.getLocalHost();
		// The port number is turned into a String by concatenating it with an empty string.
		serverPort = HSFProvider.hsfPort() + "";
	}

}

/*
 * Detects the host IP and server port once, when the class is loaded, using a HostInfo subclass
 * chosen by server type: WebLogic, then Tomcat, otherwise the default. Any failure leaves the
 * markers no-ip and no-port, and the values never change afterwards.
 */
package com.ralreno.jcfx.log.e2e;

import com.ralreno.jcfx.util.ServerDetector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class E2EServer {
	private static Logger logger = LoggerFactory.getLogger(E2EServer.class);

	private static String hostIp = "";
	private static String serverPort = "";
	
	static{
		init();
	}

	private static void init() {
		try {
			
			HostInfo hi = null;
			if (ServerDetector.isWebLogic()) {
				hi = new WeblogicHostInfo();
			} else if (ServerDetector.isTomcat()) {
				hi = new TomcatHostInfo();
			} else {
				hi = new DefaultHostInfo();
			}
			hi.init();
			
			hostIp = hi.getHostIp();
			serverPort = hi.getServerPort();
		} catch (Throwable e) {
			logger.error("get host ip,port error:" + e.getMessage());
			hostIp = "no-ip";
			serverPort = "no-port";
		}
	}

	public static String getHostIp() {
		return hostIp;
	}

	public static String getServerPort() {
		return serverPort;
	}

}

/*
 * Sets hostIp from NetUtil, then takes serverPort from the platform MBean server's Catalina
 * connector beans.
 */
package com.ralreno.jcfx.log.e2e;

import com.ralreno.jcfx.util.NetUtil;

import java.lang.management.ManagementFactory;

import javax.management.JMException;
import javax.management.MBeanServer;
import javax.management.ObjectName;

/**
 * Tomcat: the port of the first plain http connector, read from Catalina's connector MBeans.
 */
public class TomcatHostInfo extends HostInfo {

	public void init() {
		hostIp = NetUtil.getLocalHost();
		try {
			MBeanServer server = ManagementFactory.getPlatformMBeanServer();
			// queryNames returns a Set, so with several http connectors the one chosen is not
			// fixed. If no connector has the scheme http, serverPort is left unchanged.
			for (ObjectName on : server.queryNames(new ObjectName("Catalina:type=Connector,*"), null)) {
				if ("http".equals(server.getAttribute(on, "scheme"))) {
					serverPort = String.valueOf(server.getAttribute(on, "port"));
					return;
				}
			}
		} catch (JMException e) {
			// JMX failures are rethrown unchecked, after hostIp has already been set.
			throw new IllegalStateException(e);
		}
	}

}

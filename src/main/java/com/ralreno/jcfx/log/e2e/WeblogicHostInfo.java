/*
 * Sets hostIp, then looks up WebLogic's runtime MBean server through JNDI, follows the
 * RuntimeService's ServerRuntime reference, and reads its ListenPort into serverPort.
 */
package com.ralreno.jcfx.log.e2e;

import com.ralreno.jcfx.util.NetUtil;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.naming.InitialContext;

/**
 * WebLogic: the listen port of this server, read from its runtime MBean server.
 */
public class WeblogicHostInfo extends HostInfo {

	public void init() {
		hostIp = NetUtil.getLocalHost();
		try {
			MBeanServer server = (MBeanServer) new InitialContext().lookup("java:comp/env/jmx/runtime");
			ObjectName runtimeService = new ObjectName(
					"com.bea:Name=RuntimeService,Type=weblogic.management.mbeanservers.runtime.RuntimeServiceMBean");
			ObjectName serverRuntime = (ObjectName) server.getAttribute(runtimeService, "ServerRuntime");
			serverPort = String.valueOf(server.getAttribute(serverRuntime, "ListenPort"));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

}

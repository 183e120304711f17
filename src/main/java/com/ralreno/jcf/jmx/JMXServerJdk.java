package com.ralreno.jcf.jmx;

import com.ralreno.jcf.JCFConstants;

import java.lang.management.ManagementFactory;
import java.rmi.registry.LocateRegistry;

import javax.management.InstanceAlreadyExistsException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanRegistrationException;
import javax.management.MBeanServer;
import javax.management.NotCompliantMBeanException;
import javax.management.ObjectName;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class JMXServerJdk implements JMXServer {

	private Log log = LogFactory
			.getLog(JMXServerJdk.class);
	private static MBeanServer server = ManagementFactory.getPlatformMBeanServer();
	private int rmiPort = JCFConstants.JMX_RMI_PORT;
	private boolean startMark = false;

	JMXServerJdk() {
		init();
	}

	JMXServerJdk(int port) {
		rmiPort = port;
		init();
	}

	private void init() {
		try {
			String jmxServerName = "jmxrmi";
			LocateRegistry.createRegistry(rmiPort);
			JMXServiceURL url = new JMXServiceURL("service:jmx:rmi:///jndi/rmi://localhost:"
					+ rmiPort + "/" + jmxServerName);

			if (log.isDebugEnabled()) {
				log.debug("JMXServiceURL: " + url.toString());
			}
			JMXConnectorServer jmxConnServer = JMXConnectorServerFactory.newJMXConnectorServer(
					url, null, server);
			jmxConnServer.start();
			startMark = true;
		} catch (Exception e) {
			startMark = false;
			log.error("JMX " + rmiPort + "注册失败, error msg : "+e.getMessage());
			throw new RuntimeException(e);
		}
	}

	public void setRmiPort(int port) {
		this.rmiPort = port;
	}

	@Override
	public void register(Object o, ObjectName name)
			throws InstanceAlreadyExistsException, MBeanRegistrationException,
			NotCompliantMBeanException {

		if (!startMark) {
			return;
		}

		server.registerMBean(o, name);

	}

	@Override
	public void unregister(ObjectName name) throws InstanceNotFoundException,
			MBeanRegistrationException {

		if (!startMark) {
			return;
		}

		server.unregisterMBean(name);

	}

}

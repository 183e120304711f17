/*
 * Serves the platform MBeanServer over a JMX RMI connector that only this host can reach.
 * Construction creates an RMI registry on rmiPort, binds a connector in it under the name jmxrmi
 * and starts the connector; the registry and the connector's exported object both listen through
 * LOCAL_ONLY. If any step fails the constructor throws RuntimeException, so every instance that is
 * returned has already started. register and unregister then act directly on the platform server.
 */
package com.ralreno.jcf.jmx;

import com.ralreno.jcf.JCFConstants;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.RMIServerSocketFactory;
import java.util.Collections;

import javax.management.InstanceAlreadyExistsException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanRegistrationException;
import javax.management.MBeanServer;
import javax.management.NotCompliantMBeanException;
import javax.management.ObjectName;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;
import javax.management.remote.rmi.RMIConnectorServer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class JMXServerJdk implements JMXServer {

	private Log log = LogFactory
			.getLog(JMXServerJdk.class);
	/**
	 * Shared by all instances; the MBeans registered here are the ones the connector exposes.
	 */
	private static MBeanServer server = ManagementFactory.getPlatformMBeanServer();
	private int rmiPort = JCFConstants.JMX_RMI_PORT;
	private boolean startMark = false;

	/**
	 * RMI 注册表与连接器只接受本机连接(同 JDK 本地 JMX 代理)，其他主机的连接即被关闭
	 */
	private static final RMIServerSocketFactory LOCAL_ONLY = new RMIServerSocketFactory() {
		public ServerSocket createServerSocket(int port) throws IOException {
			return new ServerSocket(port) {
				public Socket accept() throws IOException {
					// accept keeps blocking until a caller with a local address arrives;
					// NetworkInterface.getByInetAddress is non-null only when one of this host's
					// interfaces owns the remote address.
					while (true) {
						Socket s = super.accept();
						if (s.getInetAddress().isLoopbackAddress() || NetworkInterface.getByInetAddress(s.getInetAddress()) != null) {
							return s;
						}
						s.close();
					}
				}
			};
		}
	};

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
			// If the port is already taken this throws, and the factory then retries on a shifted
			// port.
			LocateRegistry.createRegistry(rmiPort, null, LOCAL_ONLY);
			JMXServiceURL url = new JMXServiceURL("service:jmx:rmi:///jndi/rmi://localhost:"
					+ rmiPort + "/" + jmxServerName);

			if (log.isDebugEnabled()) {
				log.debug("JMXServiceURL: " + url.toString());
			}
			JMXConnectorServer jmxConnServer = JMXConnectorServerFactory.newJMXConnectorServer(
					url, Collections.singletonMap(RMIConnectorServer.RMI_SERVER_SOCKET_FACTORY_ATTRIBUTE, LOCAL_ONLY), server);
			// With no port in the URL, the connector's own RMI object is exported on an ephemeral
			// port, still through LOCAL_ONLY.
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

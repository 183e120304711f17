/*
 * Starts the web application with two configuration directories and calls an echo service and a
 * database-URL service over HTTP to check what the advice around each service call does. One test
 * reads the JDBC URL reached for a given DB_ID header. Another reads the bytes appended to the e2e
 * and access log files by two calls. A third connects over JMX to read call counters, set a
 * logging level and watch for a monitor bean registered during a call, then counts rows in table
 * DTRACERT. The tests share one application, its log files and its in-memory database.
 */
package com.ralreno.jcf.aop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralreno.jcfx.WebApp;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.management.Attribute;
import javax.management.MBeanServerConnection;
import javax.management.MBeanServerDelegate;
import javax.management.MBeanServerNotification;
import javax.management.Notification;
import javax.management.NotificationListener;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import org.apache.log4j.FileAppender;
import org.apache.log4j.Logger;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * BeanMethodAdvice around the 250 example services on the running webapp (src/test/resources/modeaop,
 * then mode250): the DB label it picks, the E2E and access lines of a call, the monitor tree over JMX
 * and in table dtracert.
 */
public class AopTest {

	/**
	 * The echo service's name as used in the request path and in the e2e and access lines.
	 */
	private static final String ECHO_NAME = "com_ralreno_example_echo_IEchoSvc_say";

	private static WebApp app;

	@BeforeClass
	public static void start() throws Exception {
		app = WebApp.start("src/test/resources/modeaop", "src/test/resources/mode250");
	}

	@AfterClass
	public static void stop() throws Exception {
		app.stop();
	}

	private static String echo(String header) throws Exception {
		// The header text is inserted raw inside HEADER, so callers pass ready JSON members or an
		// empty string. BODY carries NAME "aop", which the echo answers as "hello aop".
		return app.post("/service/" + ECHO_NAME, "{\"ROOT\":{\"HEADER\":{" + header + "},\"BODY\":{\"NAME\":\"aop\"}}}");
	}

	@Test
	public void serviceReachesTheDatabaseOfTheLabelTheAdvicePicks() throws Exception {
		String url = "/service/com_ralreno_jcf_aop_IDbUrlSvc_url";
		// Header DB_ID B must send the call's connection to the H2 database jcfb.
		String r = app.post(url, "{\"ROOT\":{\"HEADER\":{\"DB_ID\":\"B\"},\"BODY\":{}}}");
		assertTrue(r, r.contains("\"jdbc:h2:mem:jcfb\""));
		// without DB_ID the default label A
		r = app.post(url, "{\"ROOT\":{\"HEADER\":{},\"BODY\":{}}}");
		// The quotes on both sides keep jcf from matching inside jcfb.
		assertTrue(r, r.contains("\"jdbc:h2:mem:jcf\""));
	}

	@Test
	public void callLeavesItsE2eAndAccessLines() throws Exception {
		File e2e = logFile("flume", "e2e");
		File access = logFile("jcfAccess", "access");
		// The file lengths before the calls mark where the new lines start, so lines written by
		// other tests are skipped.
		long e2eAt = e2e.length();
		long accessAt = access.length();
		// A trace id given in the header must be kept as is, while the second call carries none.
		String traceId = "90*" + System.currentTimeMillis() + "*TEST*000001*000001";
		echo("\"TRACE_ID\":\"" + traceId + "\"");
		echo("");

		String[] lines = tail(e2e, e2eAt);
		// Exactly two new e2e lines are expected, one per call and in call order.
		assertEquals(2, lines.length);
		assertTrue(lines[0], lines[0].startsWith(traceId + "~!~") && lines[0].contains("~!~" + ECHO_NAME + "~!~"));
		// a trace started by the advice: 90*time*JCFX*seq6*rand6
		assertTrue(lines[1], lines[1].matches("90\\*\\d{14}\\*JCFX\\*\\d{6}\\*\\d{6}~!~.*"));
		lines = tail(access, accessAt);
		assertEquals(2, lines.length);
		// Fields are separated by ~!~, and the service name leads the access line of the second
		// call.
		assertTrue(lines[1], lines[1].startsWith(ECHO_NAME + "~!~"));
	}

	@Test
	public void monitorAndCounterOverJmxCountTheCallAsSuccess() throws Exception {
		// The application must expose JMX over RMI on port 19399 at the loopback address.
		JMXConnector c = JMXConnectorFactory.connect(new JMXServiceURL("service:jmx:rmi:///jndi/rmi://127.0.0.1:19399/jmxrmi"));
		try {
			MBeanServerConnection server = c.getMBeanServerConnection();
			final List<ObjectName> registered = new CopyOnWriteArrayList<ObjectName>();
			// The listener is added before the call so that the registration of the call's monitor
			// bean is seen.
			server.addNotificationListener(MBeanServerDelegate.DELEGATE_NAME, new NotificationListener() {
				public void handleNotification(Notification n, Object handback) {
					if (MBeanServerNotification.REGISTRATION_NOTIFICATION.equals(n.getType())) {
						registered.add(((MBeanServerNotification) n).getMBeanName());
					}
				}
			}, null, null);
			assertTrue(echo("").contains("hello aop"));

			ObjectName counter = new ObjectName("RALRENO.JCFServer:counter=ServiceCounter,beanName=EchoImpl,method=say");
			// At least one invocation is required because other tests' calls count too. NumFaults
			// must be exactly 0, so no echo call in this JVM may fail.
			assertTrue((Integer) server.getAttribute(counter, "NumInvocations") >= 1);
			assertEquals(0, server.getAttribute(counter, "NumFaults"));
			ObjectName log4j = new ObjectName("RALRENO.JCFServer:log=Log4jSetting");
			// Writing 20 and reading it back checks that the attribute round-trips through JMX.
			server.setAttribute(log4j, new Attribute("Log4jLevel", 20));
			assertEquals(20, server.getAttribute(log4j, "Log4jLevel"));
			// the call's monitor was registered while it ran
			long until = System.currentTimeMillis() + 5000;
			while (!hasMonitor(registered) && System.currentTimeMillis() < until) {
				Thread.sleep(50);
			}
			assertTrue(registered.toString(), hasMonitor(registered));
		} finally {
			c.close();
		}
		// and the finished tree went to the sysLog, table dtracert
		Connection conn = DriverManager.getConnection("jdbc:h2:mem:jcf", "sa", "");
		try {
			ResultSet rs = conn.createStatement().executeQuery(
					"select count(*) from DTRACERT where PROC_NAME = 'EchoImpl' and RETURN_CODE = '000000'");
			rs.next();
			assertTrue(rs.getInt(1) >= 1);
		} finally {
			conn.close();
		}
	}

	private static boolean hasMonitor(List<ObjectName> names) {
		for (ObjectName on : names) {
			// A monitor name must carry bean=ServiceBean, beanName1 starting with "EchoImpl-" and
			// method1 "say". Any suffix after the dash is accepted.
			String bean = on.getKeyProperty("beanName1");
			if ("ServiceBean".equals(on.getKeyProperty("bean")) && null != bean && bean.startsWith("EchoImpl-")
					&& "say".equals(on.getKeyProperty("method1"))) {
				return true;
			}
		}
		return false;
	}

	private static File logFile(String logger, String appender) {
		// Asks log4j for the file behind the named appender of the named logger. A missing
		// appender, or one that is not a FileAppender, throws.
		return new File(((FileAppender) Logger.getLogger(logger).getAppender(appender)).getFile());
	}

	private static String[] tail(File f, long from) throws Exception {
		RandomAccessFile in = new RandomAccessFile(f, "r");
		try {
			// Reads from the offset to the current end. trim drops the final line break, and the
			// split accepts both LF and CRLF endings. With no new bytes the result is one empty
			// string, length 1.
			byte[] b = new byte[(int) (in.length() - from)];
			in.seek(from);
			in.readFully(b);
			return new String(b, StandardCharsets.UTF_8).trim().split("\r?\n");
		} finally {
			in.close();
		}
	}
}

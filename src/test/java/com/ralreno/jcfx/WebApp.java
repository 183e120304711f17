/*
 * Wraps an embedded Jetty server running the webapp so tests can start it, reach it over HTTP and
 * load its classes. start builds the server and context, then a WebAppClassLoader that lists the
 * given folders, then the folder holding RestService.class, then the folder holding WebApp.class.
 * port, getClassLoader, post, get and send all need a started instance; stop shuts the server
 * down.
 */
package com.ralreno.jcfx;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppClassLoader;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Starts src/main/webapp in embedded Jetty as the container does (web.xml, listeners, servlets).
 * The webapp gets a class loader of its own, so every start has fresh framework statics; folders
 * passed to start() come before the main classes, so a mode folder's busi.properties wins.
 */
public class WebApp {

	private final Server server;

	private final WebAppContext context;

	private WebApp(Server server, WebAppContext context) {
		this.server = server;
		this.context = context;
	}

	public static WebApp start(String... firstClasspath) throws Exception {
		// Port 0 makes Jetty bind a free port, which port() reports after start.
		return start(0, firstClasspath);
	}

	/**
	 * On a fixed port, for a mode folder whose settings point the program at its own endpoints.
	 */
	public static WebApp start(int port, String... firstClasspath) throws Exception {
		Server server = new Server(port);
		WebAppContext ctx = new WebAppContext();
		ctx.setContextPath("/");
		ctx.setResourceBase("src/main/webapp");
		ctx.setDescriptor("src/main/webapp/WEB-INF/web.xml");
		// With parent priority off, the webapp's loader looks in its own class path before the
		// test's loader.
		ctx.setParentLoaderPriority(false);
		// A failure while the webapp starts is thrown from server.start instead of leaving an
		// unavailable context running.
		ctx.setThrowUnavailableOnStartupException(true);
		WebAppClassLoader loader = new WebAppClassLoader(WebApp.class.getClassLoader(), ctx);
		for (String dir : firstClasspath) {
			loader.addClassPath(new File(dir).getAbsolutePath());
		}
		// The folders are found from where these classes were loaded, so this works from whatever
		// output directory the build uses.
		loader.addClassPath(folderOf("com/ralreno/jcfx/rest/RestService.class"));
		loader.addClassPath(folderOf("com/ralreno/jcfx/WebApp.class"));
		ctx.setClassLoader(loader);
		server.setHandler(ctx);
		server.start();
		return new WebApp(server, ctx);
	}

	private static String folderOf(String resource) throws Exception {
		// For a resource found at /x/classes/com/ralreno/jcfx/WebApp.class this trims the resource
		// path's length and yields /x/classes/; it needs the resource to lie in a directory, since
		// File cannot take a jar URI.
		String path = new File(WebApp.class.getClassLoader().getResource(resource).toURI()).getAbsolutePath();
		return path.substring(0, path.length() - resource.length());
	}

	public int port() {
		// Reads the bound port from the first connector, so it is correct after start even when 0
		// was requested.
		return ((ServerConnector) server.getConnectors()[0]).getLocalPort();
	}

	public ClassLoader getClassLoader() {
		return context.getClassLoader();
	}

	public String post(String path, String body) throws Exception {
		return send("POST", path, body);
	}

	public String get(String path) throws Exception {
		return send("GET", path, null);
	}

	public String send(String method, String path, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port() + path).openConnection();
		c.setRequestMethod(method);
		c.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
		if (null != body) {
			c.setDoOutput(true);
			OutputStream out = c.getOutputStream();
			out.write(body.getBytes(StandardCharsets.UTF_8));
			out.close();
		}
		// Error responses carry their body on the error stream, which can be null; the loop below
		// checks for that.
		InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; null != in && (n = in.read(b)) > 0;) {
			buf.write(b, 0, n);
		}
		String text = new String(buf.toByteArray(), StandardCharsets.UTF_8);
		// Server errors become an exception holding status and body, while 4xx bodies are returned
		// as text.
		if (c.getResponseCode() >= 500) {
			throw new IllegalStateException("HTTP " + c.getResponseCode() + ": " + text);
		}
		return text;
	}

	public void stop() throws Exception {
		server.stop();
	}
}

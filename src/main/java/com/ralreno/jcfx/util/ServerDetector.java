package com.ralreno.jcfx.util;

/**
 * Tells which servlet container runs this application by a class only that container has.
 */
public class ServerDetector {

	public static boolean isWebLogic() {
		return hasClass("weblogic.Server");
	}

	public static boolean isTomcat() {
		return hasClass("org.apache.catalina.startup.Bootstrap");
	}

	private static boolean hasClass(String name) {
		try {
			Class.forName(name, false, ServerDetector.class.getClassLoader());
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

}

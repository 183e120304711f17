package com.ralreno.jcf.core.ibatis;

/**
 * <p>
 * Title:JdkVersion
 * </p>
 * <p>
 * Description:the version of current java virtual machine.<br>
 * It support 1.2,1.3,1.4,1.5,1.6,1.7; later versions count as 1.7
 * </p>
 */
public class JdkVersion {
	/** java1.2 */
	public static final int JAVA_12 = 46;
	/** java1.3 */
	public static final int JAVA_13 = 47;
	/** java1.4 */
	public static final int JAVA_14 = 48;
	/** java1.5 */
	public static final int JAVA_15 = 49;
	/** java1.6 */
	public static final int JAVA_16 = 50;
	/** java1.7 */
	public static final int JAVA_17 = 51;
	/**
	 * The constants are class-file major versions. A 1.2 version string keeps JAVA_12; a later one
	 * that matches none of the checks (1.8, 9, 11, 17, ...) gets JAVA_17.
	 */
	private static String javaVersion;
	private static int majorJavaVersion = JAVA_12;
	static {
		javaVersion = System.getProperty("java.version");
		// These are substring tests applied in this order, so the first release found wins. For
		// example, "1.6.0_45" gives JAVA_16 (50).
		if (javaVersion.indexOf("1.3") != -1)
			majorJavaVersion = JAVA_13;
		else if (javaVersion.indexOf("1.4") != -1)
			majorJavaVersion = JAVA_14;
		else if (javaVersion.indexOf("1.5") != -1)
			majorJavaVersion = JAVA_15;
		else if (javaVersion.indexOf("1.6") != -1)
			majorJavaVersion = JAVA_16;
		else if (javaVersion.indexOf("1.7") != -1)
			majorJavaVersion = JAVA_17;
		else if (!javaVersion.startsWith("1.2"))
			majorJavaVersion = JAVA_17;
	}

	public static String getJavaVersion() {
		return javaVersion;
	}

	public static int getMajorJavaVersion() {
		return majorJavaVersion;
	}

	/**
	 * 
	 * @return true if the current java virtual machine is jdk1.5 or upper.<br>
	 *         otherwise false
	 */
	public static boolean isJava5() {
		// True for JAVA_15 (49) and every higher constant.
		return majorJavaVersion >= JAVA_15 ? true : false;
	}
}

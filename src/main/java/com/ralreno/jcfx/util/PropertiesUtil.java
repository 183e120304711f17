/*
 * Loads a .properties file from the classpath, trying the thread's context class loader first and
 * this class's own loader second.
 */
package com.ralreno.jcfx.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 读取类路径下的属性文件
 */
public class PropertiesUtil {

	private PropertiesUtil() {
	}

	/**
	 * 读取类路径下的 baseName.properties
	 */
	public static Properties readPropertyFile(String baseName) {
		String name = baseName + ".properties";
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		// A thread may have no context loader, hence the null check before asking it.
		InputStream in = null == loader ? null : loader.getResourceAsStream(name);
		if (null == in) {
			in = PropertiesUtil.class.getClassLoader().getResourceAsStream(name);
		}
		if (null == in) {
			// A missing file and a read error both surface as IllegalArgumentException naming the
			// file. The stream is closed in either case.
			throw new IllegalArgumentException(name + " not found in classpath");
		}
		Properties p = new Properties();
		try {
			p.load(in);
		} catch (IOException e) {
			throw new IllegalArgumentException("read " + name + " error", e);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
		return p;
	}
}

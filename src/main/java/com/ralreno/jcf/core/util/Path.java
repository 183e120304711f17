/*
 * Finds the file a class was loaded from by asking the class for its own .class resource and
 * turning that URL into an absolute path.
 */
package com.ralreno.jcf.core.util;

import java.io.File;
import java.net.URL;
import java.net.URLDecoder;

/**
 * 类文件所在路径
 */
public class Path {

	/**
	 * 类所在的.class文件路径；类在jar包中时为jar文件路径。找不到时返回null
	 */
	public static String getPathFromClass(Class cls) {
		// For example, com.x.A looks up /com/x/A.class. A resource that the loader cannot see
		// gives null.
		URL url = cls.getResource("/" + cls.getName().replace('.', '/') + ".class");
		if (null == url) {
			return null;
		}
		try {
			String path = URLDecoder.decode(url.getPath(), "UTF-8");
			if ("jar".equals(url.getProtocol())) {
				// jar:file:/x/app.jar!/com/... 取 /x/app.jar
				path = path.substring(0, path.indexOf("!/"));
				// The part before !/ is itself a file URL, so it is parsed again to get its path.
				// Any exception along the way returns null.
				path = URLDecoder.decode(new URL(path).getPath(), "UTF-8");
			}
			return new File(path).getAbsolutePath();
		} catch (Exception e) {
			return null;
		}
	}
}

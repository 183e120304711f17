/*
 * Helpers for a blank check and for turning a classpath: path into a file-system path.
 */
package com.ralreno.jcfx.util;

import java.net.URL;
import java.net.URLDecoder;

/**
 * 字符串工具
 */
public class StringUtil {

	private static final String CLASSPATH_PREFIX = "classpath:";

	private StringUtil() {
	}

	public static boolean isEmptyOrNull(String str) {
		// Whitespace-only counts as empty; for example, "  " gives true.
		return null == str || str.trim().length() == 0;
	}

	/**
	 * 文件路径格式化："classpath:"开头的路径换成类路径下文件的实际路径，其他原样返回
	 */
	public static String formatFilePath(String filePath) {
		if (null == filePath || !filePath.startsWith(CLASSPATH_PREFIX)) {
			return filePath;
		}
		String name = filePath.substring(CLASSPATH_PREFIX.length());
		if (name.startsWith("/")) {
			name = name.substring(1);
		}
		URL url = Thread.currentThread().getContextClassLoader().getResource(name);
		if (null == url) {
			url = StringUtil.class.getClassLoader().getResource(name);
		}
		// When the resource is not found, the bare name without the prefix is returned rather than
		// null.
		if (null == url) {
			return name;
		}
		try {
			// URL paths escape characters such as spaces as %20, so the path is decoded before it
			// is used as a file path. URLDecoder also turns + into a space.
			return URLDecoder.decode(url.getPath(), "UTF-8");
		} catch (Exception e) {
			return url.getPath();
		}
	}
}

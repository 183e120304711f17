/*
 * Keeps one static, ordered list of path strings shared by the whole class: callers add paths,
 * read them by index from 0 to getSize() - 1, and clear them all with remove.
 */
package com.ralreno.jcf.core.ibatis;

import java.util.ArrayList;
import java.util.List;

public class AbsolutePathConfigXml {

	private static List<String> list = new ArrayList<String>(3);

	public static void addPath(String path) {
		list.add(path);
	}

	public static String getPath(int index) {
		return list.get(index);

	}

	public static int getSize() {
		return list.size();
	}

	public static void remove() {
		list.clear();
	}
}

/*
 * Checks the first non-blank character to detect XML cheaply, and only otherwise parses the whole
 * text as JSON.
 */
package com.ralreno.jcfx.dt.support;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 判断请求报文的格式: XML、5系JSON、6系JSON
 */
public class InOutFormat {

	public enum ParaType {
		XML, JSON5V, JSON6V, UNKNOWN
	}

	/**
	 * 空报文按6系处理; '<'开头为XML; 唯一根节点下有BODY为6系JSON, 其它JSON对象为5系; 否则UNKNOWN
	 */
	public static ParaType getInOutType(String in) {
		if (null == in || in.trim().length() < 1) {
			return ParaType.JSON6V;
		}
		// trim also removes leading whitespace before the '<' check.
		String str = in.trim();
		if (str.charAt(0) == '<') {
			return ParaType.XML;
		}
		Object o;
		try {
			o = JSON.parse(str);
		} catch (Exception e) {
			return ParaType.UNKNOWN;
		}
		// A JSON array or a scalar, such as [1] or 5, is UNKNOWN.
		if (!(o instanceof JSONObject)) {
			return ParaType.UNKNOWN;
		}
		JSONObject json = (JSONObject) o;
		String root = StandardInOutFormat.getJSONRoot(json);
		// BODY must be a direct key of the root object. Example: {"A":1} is JSON5V when no root is
		// found or the root's value lacks BODY.
		if (null != root && json.get(root) instanceof JSONObject
				&& json.getJSONObject(root).containsKey(StandardInOutFormat.BODY)) {
			return ParaType.JSON6V;
		}
		return ParaType.JSON5V;
	}
}

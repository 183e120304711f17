/*
 * Converts between XML and fastjson objects in both directions. toJson parses with dom4j and
 * recurses through toValue, which reads leaf text by its type attribute and folds same-named
 * siblings into an array. toXml parses the JSON keeping key order; then fill and add walk maps and
 * lists back into elements with a type attribute, and the result is written as compact UTF-8.
 * Ordered JSONObjects keep element order in both directions.
 */
package com.ralreno.jcfx.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.io.StringWriter;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

/**
 * XML与JSON互转. 叶子节点带type属性(string/long/double/boolean), 同名兄弟节点转为数组
 * 例: &lt;ROOT&gt;&lt;RETURN_CODE type="string"&gt;0&lt;/RETURN_CODE&gt;&lt;/ROOT&gt; 与 {"ROOT":{"RETURN_CODE":"0"}}
 */
public class JXml {

	/**
	 * XML转为JSON对象, 根节点名为唯一的key
	 */
	public static JSONObject toJson(String xml) throws DocumentException {
		Element root = DocumentHelper.parseText(xml).getRootElement();
		// true makes the JSONObject ordered, so the keys follow the order of the document.
		JSONObject json = new JSONObject(true);
		json.put(root.getName(), toValue(root));
		return json;
	}

	@SuppressWarnings("unchecked")
	private static Object toValue(Element e) {
		List<Element> childs = e.elements();
		// An element with no child elements is a leaf. Text mixed in among a parent's children is
		// not read.
		if (childs.isEmpty()) {
			String type = e.attributeValue("type");
			String text = e.getText();
			// Numbers and booleans are trimmed before parsing, and a malformed number throws
			// NumberFormatException. Boolean.valueOf yields false for anything except "true" in
			// any case. A missing or other type keeps the raw, untrimmed text.
			if ("long".equals(type)) {
				return Long.valueOf(text.trim());
			} else if ("double".equals(type)) {
				return Double.valueOf(text.trim());
			} else if ("boolean".equals(type)) {
				return Boolean.valueOf(text.trim());
			}
			return text;
		}
		JSONObject json = new JSONObject(true);
		for (Element c : childs) {
			Object v = toValue(c);
			// With same-named siblings, the first is kept as a plain value, the second turns it
			// into a two-element array, and later ones are appended. For example,
			// <A>1</A><A>2</A><A>3</A> gives "A":["1","2","3"], while a single <A> stays a plain
			// value.
			Object old = json.get(c.getName());
			if (null == old) {
				json.put(c.getName(), v);
			} else if (old instanceof JSONArray) {
				((JSONArray) old).add(v);
			} else {
				JSONArray arr = new JSONArray();
				arr.add(old);
				arr.add(v);
				json.put(c.getName(), arr);
			}
		}
		return json;
	}

	/**
	 * 5系JSON(唯一根节点ROOT)转为XML
	 */
	public static String toXml(String json5v) {
		// OrderedField keeps the input key order, so elements come out in the same order as the
		// JSON keys.
		JSONObject json = JSON.parseObject(json5v, Feature.OrderedField);
		Document doc = DocumentHelper.createDocument();
		// The input is expected to hold one top-level key, which becomes the document's root
		// element.
		for (Map.Entry<String, Object> e : json.entrySet()) {
			fill(doc.addElement(e.getKey()), e.getValue());
		}
		// The compact format writes no indentation or line breaks, and with no newline after the
		// declaration the whole document is one line.
		OutputFormat format = OutputFormat.createCompactFormat();
		format.setEncoding("UTF-8");
		format.setNewLineAfterDeclaration(false);
		StringWriter sw = new StringWriter();
		XMLWriter writer = new XMLWriter(sw, format);
		try {
			writer.write(doc);
			writer.close();
		} catch (IOException e) {
			// IOException is declared by the writer but rethrown unchecked, so callers need no
			// throws clause.
			throw new IllegalStateException(e);
		}
		return sw.toString();
	}

	@SuppressWarnings("unchecked")
	private static void fill(Element e, Object value) {
		// A map becomes child elements. A null value leaves an empty element with no type
		// attribute, which toValue reads back as an empty string.
		if (value instanceof Map) {
			for (Map.Entry<String, Object> c : ((Map<String, Object>) value).entrySet()) {
				add(e, c.getKey(), c.getValue());
			}
		} else if (null != value) {
			String type = "string";
			// Integer and Long map to long, any other Number maps to double, Boolean maps to
			// boolean, and everything else maps to string. For example, 15.3 gives <X
			// type="double">15.3</X>.
			if (value instanceof Integer || value instanceof Long) {
				type = "long";
			} else if (value instanceof Number) {
				type = "double";
			} else if (value instanceof Boolean) {
				type = "boolean";
			}
			e.addAttribute("type", type);
			e.setText(String.valueOf(value));
		}
	}

	private static void add(Element parent, String name, Object value) {
		// A list repeats the element name once per item, the inverse of toValue's array folding.
		// An empty list adds no element at all. A list nested directly in a list reaches fill and
		// is written as its string form.
		if (value instanceof List) {
			for (Object o : (List<?>) value) {
				fill(parent.addElement(name), o);
			}
		} else {
			fill(parent.addElement(name), value);
		}
	}
}

/*
 * Wraps one fastjson object tree, and init makes sure ROOT holds HEADER and BODY maps after
 * construction and after ROOT is replaced. Reads walk dot-separated paths one segment at a time
 * through child, and give null as soon as a step is missing or has the wrong type. Writes go
 * through put, which creates missing intermediate objects. Ordered JSONObjects keep field order
 * from the parsed text through to toString.
 */
package com.ralreno.jcfx.dt;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.ralreno.jcf.core.exception.AppException;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 6系报文：{"ROOT":{"HEADER":{...},"BODY":{...}}}
 * <li>body、header下的取值、设值路径以"."分隔，如 "COMMON_INFO.ROUTING.ROUTE_KEY"
 * <li>设值时自动创建中间节点；body路径可带"ROOT.BODY."前缀，段可带下标，如 LIST[0].NAME
 */
public class MBean implements Serializable {

	private static final long serialVersionUID = 4367253478316352216L;

	private static final String ROOT = "ROOT";
	private static final String HEADER = "HEADER";
	private static final String BODY = "BODY";
	private static final String OUT_DATA = "OUT_DATA";
	private static final String ROUTING = "ROUTING";
	private static final String ROUTE_KEY = "ROUTE_KEY";
	private static final String ROUTE_VALUE = "ROUTE_VALUE";
	private static final String DB_ID = "DB_ID";
	private static final String READ_WRITE_FLAG = "READ_WRITE_FLAG";

	private static final String BODY_PREFIX = ROOT + "." + BODY + ".";

	private JSONObject all;

	public MBean() {
		// The argument true makes the object keep insertion order.
		all = new JSONObject(true);
		all.put(ROOT, new JSONObject(true));
		init();
	}

	public MBean(String json) {
		this(json, false);
	}

	/**
	 * @param json 报文
	 * @param lenient 为true时非JSON对象的文本得到空报文，否则抛出异常
	 */
	public MBean(String json, boolean lenient) {
		this();
		// Null or blank text leaves the empty ROOT/HEADER/BODY skeleton built by this().
		if (null == json || json.trim().length() == 0) {
			return;
		}
		JSONObject obj;
		try {
			obj = JSON.parseObject(json, Feature.OrderedField);
		} catch (RuntimeException e) {
			if (lenient) {
				return;
			}
			throw new AppException("932003", "报文不是JSON格式:" + e.getMessage(), e);
		}
		// parseObject gives null for the text null, and the empty skeleton is then kept.
		if (null == obj) {
			return;
		}
		Object root = obj.get(ROOT);
		// A ROOT object is used as it is; otherwise the whole parsed object becomes ROOT. Example:
		// {"BODY":{"A":1}} becomes {"ROOT":{"BODY":{"A":1},"HEADER":{}}}.
		all.put(ROOT, root instanceof JSONObject ? root : obj);
		init();
	}

	private void init() {
		JSONObject root = all.getJSONObject(ROOT);
		// The check is for Map rather than JSONObject, so a header or body set from any Map is
		// kept. A missing value, or one that is a string or a list, is replaced with an empty
		// ordered object.
		if (!(root.get(HEADER) instanceof Map)) {
			root.put(HEADER, new JSONObject(true));
		}
		if (!(root.get(BODY) instanceof Map)) {
			root.put(BODY, new JSONObject(true));
		}
	}

	private JSONObject root() {
		return all.getJSONObject(ROOT);
	}

	@SuppressWarnings("unchecked")
	public Map<String, Object> getBody() {
		// Returns the live map, so changes made through it change this message.
		return (Map<String, Object>) root().get(BODY);
	}

	@SuppressWarnings("unchecked")
	public Map<String, Object> getHeader() {
		return (Map<String, Object>) root().get(HEADER);
	}

	public void setHeader(Map header) {
		// A null header resets to an empty object, so later header reads and setRoute still find a
		// map.
		root().put(HEADER, null == header ? new JSONObject(true) : header);
	}

	/**
	 * 设置根下的节点，key为"ROOT"时替换整个ROOT
	 */
	public void setRoot(String key, Map value) {
		if (ROOT.equals(key)) {
			// For any other key the value is stored directly under ROOT. Passing HEADER or BODY as
			// the key replaces that node without init's map check.
			all.put(ROOT, value instanceof JSONObject ? value : new JSONObject(value));
			init();
		} else {
			root().put(key, value);
		}
	}

	public void setBody(String path, Object value) {
		// bodyPath strips an optional ROOT.BODY. prefix, so ROOT.BODY.A.B and A.B address the same
		// node.
		put(getBody(), bodyPath(path), value);
	}

	public Object getBodyObject(String path) {
		return get(getBody(), bodyPath(path));
	}

	public String getBodyStr(String path) {
		return str(getBodyObject(path));
	}

	public Double getBodyDouble(String path) {
		Object o = getBodyObject(path);
		if (null == o) {
			return null;
		}
		// A non-numeric string throws NumberFormatException from Double.valueOf.
		return o instanceof Number ? ((Number) o).doubleValue() : Double.valueOf(o.toString());
	}

	public <T> List<T> getBodyList(String path, Class<T> clazz) {
		Object o = getBodyObject(path);
		if (null == o) {
			return null;
		}
		// The node is rebuilt from JSON text into a new list, so changes to the returned list do
		// not reach the message.
		return JSON.parseArray(JSON.toJSONString(o), clazz);
	}


	public String getHeaderStr(String path) {
		// Header paths get no prefix stripping and are always relative to HEADER.
		return str(get(getHeader(), path));
	}

	/**
	 * 从报文根取值，路径如 "ROOT.BODY.X"；首段 ROOT 不区分大小写
	 */
	public String getStr(String path) {
		if (null == path) {
			return null;
		}
		// The path is split at the first dot only. Example: root.BODY.X reads BODY.X under ROOT,
		// and a bare ROOT returns the whole message as text. Any other first segment is looked up
		// in the outer object, which holds only the ROOT key.
		String[] ps = path.split("\\.", 2);
		if (ps[0].equalsIgnoreCase(ROOT)) {
			return ps.length == 1 ? toString() : str(get(root(), ps[1]));
		}
		return str(get(all, path));
	}

	/**
	 * 业务结果放在 BODY.OUT_DATA 下，key不做路径解析
	 */
	@SuppressWarnings("unchecked")
	public void setResult(String key, Object value) {
		// An existing OUT_DATA value that is not a map is replaced by a new object. The key is
		// stored verbatim, so A.B becomes one key containing a dot.
		Object out = getBody().get(OUT_DATA);
		if (!(out instanceof Map)) {
			out = new JSONObject(true);
			getBody().put(OUT_DATA, out);
		}
		((Map<String, Object>) out).put(key, value);
	}

	public void setRoute(String key, String value) {
		// put creates HEADER.ROUTING if it is missing, and both keys are written even when value
		// is null.
		put(getHeader(), ROUTING + "." + ROUTE_KEY, key);
		put(getHeader(), ROUTING + "." + ROUTE_VALUE, value);
	}

	public String getRouteKey() {
		return getHeaderStr(ROUTING + "." + ROUTE_KEY);
	}

	public String getRouteValue() {
		return getHeaderStr(ROUTING + "." + ROUTE_VALUE);
	}

	public String getDbId() {
		return getHeaderStr(DB_ID);
	}

	public void setDbId(String dbId) {
		getHeader().put(DB_ID, dbId);
	}

	public String getReadWriteFlag() {
		return getHeaderStr(READ_WRITE_FLAG);
	}

	@Override
	public String toString() {
		// Shared subtrees are written out in full instead of as $ref references, and null-valued
		// keys such as an unset ROUTE_VALUE are kept.
		return JSON.toJSONString(all, SerializerFeature.DisableCircularReferenceDetect, SerializerFeature.WriteMapNullValue);
	}

	private static String bodyPath(String path) {
		// The prefix match ignores case and applies only when something follows the prefix.
		// ROOT.BODY. alone passes through unchanged and is then looked up inside the body as the
		// segments ROOT and BODY.
		if (null != path && path.length() > BODY_PREFIX.length()
				&& path.substring(0, BODY_PREFIX.length()).equalsIgnoreCase(BODY_PREFIX)) {
			return path.substring(BODY_PREFIX.length());
		}
		return path;
	}

	private static String str(Object o) {
		// Example: a node {"N":1} gives the text {"N":1}, and the number 5 gives "5".
		return null == o ? null : (o instanceof String ? (String) o : (o instanceof Map || o instanceof List ? JSON.toJSONString(o) : String.valueOf(o)));
	}

	private static Object get(Map<String, Object> map, String path) {
		if (null == path) {
			return null;
		}
		Object cur = map;
		// Once a step gives null, every later segment stays null, because child returns null for a
		// non-map. split drops trailing empty segments.
		for (String p : path.split("\\.")) {
			cur = child(cur, p);
		}
		return cur;
	}

	/**
	 * 一段路径的取值，段可带下标，如 LIST[0]
	 */
	private static Object child(Object cur, String seg) {
		// b marks the next [n] still to apply, and each loop pass applies one. Example: the
		// segment LIST[1][0] on {"LIST":[[1],[7,8]]} takes element 1 and then element 0, giving 7.
		int b = seg.indexOf('[');
		Object o = cur instanceof Map ? ((Map) cur).get(b < 0 ? seg : seg.substring(0, b)) : null;
		while (b >= 0 && o instanceof List) {
			int e = seg.indexOf(']', b);
			int idx = Integer.parseInt(seg.substring(b + 1, e));
			// An index past the end gives null. A non-numeric index throws NumberFormatException.
			o = idx < ((List) o).size() ? ((List) o).get(idx) : null;
			b = seg.indexOf('[', e);
		}
		// If indexes remain but the value reached is not a list, the result is null rather than
		// the partly indexed value.
		return b < 0 ? o : null;
	}

	@SuppressWarnings("unchecked")
	private static void put(Map<String, Object> map, String path, Object value) {
		String[] ps = path.split("\\.");
		Object cur = map;
		for (int i = 0; i < ps.length - 1; i++) {
			Object next = child(cur, ps[i]);
			if (!(next instanceof Map)) {
				// A missing node is never created for an indexed segment, so the whole write is
				// dropped. Where a plain segment holds a non-map value, such as a string, a new
				// empty object overwrites it.
				if (ps[i].indexOf('[') >= 0 || !(cur instanceof Map)) {
					return;
				}
				next = new JSONObject(true);
				((Map<String, Object>) cur).put(ps[i], next);
			}
			cur = next;
		}
		String last = ps[ps.length - 1];
		// lastIndexOf lets A[0][1] resolve A[0] through child and then set element 1 of it. Only
		// an existing element is replaced: the list is never extended, and an index at or past its
		// size drops the value.
		int b = last.lastIndexOf('[');
		if (b < 0) {
			((Map<String, Object>) cur).put(last, value);
			return;
		}
		Object list = child(cur, last.substring(0, b));
		int idx = Integer.parseInt(last.substring(b + 1, last.length() - 1));
		if (list instanceof List && idx < ((List) list).size()) {
			((List<Object>) list).set(idx, value);
		}
	}
}

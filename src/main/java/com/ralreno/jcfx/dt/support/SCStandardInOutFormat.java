/*
 * Converts JSON messages between a layout with one root key holding the data and a ROOT object
 * split into HEADER and BODY, renaming COMMON_INFO to AUTHEN_INFO on the way in and back on the
 * way out. to6VJson finds the single root key, derives the header and then the body from the same
 * object, and serializes a new ROOT; to5VJson keeps only ROOT.BODY. Both directions edit the
 * parsed objects in place.
 */
package com.ralreno.jcfx.dt.support;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.Assert;

public class SCStandardInOutFormat {

	public final static String BODY = "BODY";
	public final static String HEADER = "HEADER";

	public final static String TRACE_ID = "TRACE_ID";
	public final static String CALL_ID = "CALL_ID";
	public final static String KEEP_LIVE = "KEEP_LIVE";
	public final static String CLIENT_IP = "CLIENT_IP";
	public final static String COMMON_INFO = "COMMON_INFO";
	public final static String AUTHEN_INFO = "AUTHEN_INFO";
	public static final String CONTACT_ID = "CONTACT_ID";
	private static Logger log = LoggerFactory.getLogger(SCStandardInOutFormat.class);

	/**
	 * Returns the only top-level key, or null when there are none or several, which to6VJson
	 * rejects through Assert.
	 */
	public static String getJSONRoot(JSONObject inJson) {
		Set<String> keys = inJson.keySet();
		if (keys.size() == 1) {
			return keys.iterator().next();
		}
		return null;
	}

	/**
	 * 将5.0 版本的报文Json转为出6.0版本的Json HEADER
	 * 
	 * 
	 * @param jsonObjectNoRoot
	 * @return
	 */
	public static JSONObject to6VHeader(JSONObject jsonObjectNoRoot) {
		JSONObject jsonObjectHeader = (JSONObject) jsonObjectNoRoot.get(HEADER);
		if (jsonObjectHeader == null) {
			jsonObjectHeader = new JSONObject(true);
		} else {
			// A non-empty CONTACT_ID becomes TRACE_ID, but a COMMON_INFO object found below
			// overwrites TRACE_ID with its own value.
			String contact_id = (String) jsonObjectHeader.get(CONTACT_ID);
			if (contact_id != null && !"".equals(contact_id)) {
				jsonObjectHeader.put(TRACE_ID, contact_id);
			}
		}

		Object objectCommInfo = jsonObjectNoRoot.get(COMMON_INFO);

		// Only a COMMON_INFO that is itself an object feeds the header, and its CALL_ID is stored
		// as PARENT_CALL_ID.
		if (objectCommInfo != null && objectCommInfo instanceof JSONObject) {

			JSONObject jsonObjectCommInfo = (JSONObject) objectCommInfo;

			jsonObjectHeader.put(TRACE_ID, jsonObjectCommInfo.get(TRACE_ID));
			jsonObjectHeader.put("PARENT_CALL_ID", jsonObjectCommInfo.get(CALL_ID));
			jsonObjectHeader.put(KEEP_LIVE, jsonObjectCommInfo.get(KEEP_LIVE));
			jsonObjectHeader.put(CLIENT_IP, jsonObjectCommInfo.get(CLIENT_IP));
		}

		return jsonObjectHeader;

	}

	/***
	 * 将5.X 的BODY 转为 6.X的版本 将COMMON_INFO转为AUTHEN_INFO
	 * 
	 * @param jsonObjectNoRoot
	 * @return
	 */
	public static JSONObject to6VBody(JSONObject jsonObjectNoRoot) {

		Object objectCommInfo = jsonObjectNoRoot.get(COMMON_INFO);
		// There are three cases: a top-level COMMON_INFO is renamed in place and the top-level
		// object, minus HEADER, is the body; otherwise a nested BODY is returned with its own
		// COMMON_INFO renamed; with neither, the top-level object minus HEADER is returned.
		if (objectCommInfo != null) {
			jsonObjectNoRoot.remove(COMMON_INFO);
			jsonObjectNoRoot.put(AUTHEN_INFO, objectCommInfo);
		} else {
			JSONObject jsonObjectBody = (JSONObject) jsonObjectNoRoot.get(BODY);
			if (jsonObjectBody != null) {
				objectCommInfo = jsonObjectBody.get(COMMON_INFO);
				if (objectCommInfo != null) {
					jsonObjectBody.remove(COMMON_INFO);
					jsonObjectBody.put(AUTHEN_INFO, objectCommInfo);
				}
				return jsonObjectBody;
			}
		}
		//最外层 有HEADER字段替换
		jsonObjectNoRoot.remove(HEADER);
		return jsonObjectNoRoot;
	}

	/**
	 * jsonobject 转Json 字符串去掉$ref
	 * 
	 * @param injson
	 * @return
	 */
	public static String jsonObjectToString(JSONObject injson) {
		SerializerFeature[] features = new SerializerFeature[1];
		features[0] = SerializerFeature.DisableCircularReferenceDetect;

		return JSON.toJSONString(injson, features);

	}

	/***
	 * 将 5.0的数据包重组为6.0的Json
	 * 
	 * @param inJson
	 * @return
	 */
	public static String to6VJson(JSONObject inJson) {
		String jsonRoot = getJSONRoot(inJson);
		Assert.notNull(jsonRoot, "缺少跟节点，无法转换为6系报文");
		JSONObject jsonObjectNoRoot = (JSONObject) inJson.get(jsonRoot);
		
		// The header must be built first, because to6VBody removes COMMON_INFO and HEADER from the
		// same object that to6VHeader reads.
		JSONObject jsonObjectHeader = to6VHeader(jsonObjectNoRoot);
		JSONObject jsonObjectBody = to6VBody(jsonObjectNoRoot);
		
		JSONObject outHeadBody = new JSONObject(true);
		outHeadBody.put(HEADER, jsonObjectHeader);
		outHeadBody.put(BODY, jsonObjectBody);
		JSONObject outJson = new JSONObject(true);
		outJson.put("ROOT", outHeadBody);

		return jsonObjectToString(outJson);

	}

	public static String to5VJson(String inJson) {
		JSONObject json = JSONObject.parseObject(inJson);
		// Only the BODY under ROOT is kept, so the HEADER is dropped; for example,
		// {"ROOT":{"HEADER":{..},"BODY":{"AUTHEN_INFO":{..},"X":1}}} yields a ROOT holding X and
		// COMMON_INFO.
		JSONObject jsonRoot = (JSONObject) json.get("ROOT");
		JSONObject jsonBody = (JSONObject) jsonRoot.get(BODY);
		Object objectAuthenInfo = jsonBody.get(AUTHEN_INFO);
		if (objectAuthenInfo != null) {
			jsonBody.remove(AUTHEN_INFO);
			jsonBody.put(COMMON_INFO, objectAuthenInfo);
		}

		JSONObject jsonObject5v = new JSONObject(true);
		jsonObject5v.put("ROOT", jsonBody);

		return jsonObjectToString(jsonObject5v);

	}
}

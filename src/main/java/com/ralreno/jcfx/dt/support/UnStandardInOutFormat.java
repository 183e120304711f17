/*
 * Reshapes one JSON object into the {"ROOT":{"HEADER":...,"BODY":...}} layout. It first unwraps
 * the root key when that key holds an object, then builds the header from the unwrapped object,
 * removes HEADER, and builds the body from what is left. The output is returned as text.
 */
package com.ralreno.jcfx.dt.support;

import com.alibaba.fastjson.JSONObject;

/**
 * 非标准报文转换: 报文可以没有唯一根节点, 整个对象即为报文体; HEADER单独取出, 不再留在BODY中
 */
public class UnStandardInOutFormat {

	/**
	 * 将非标准报文转为6.0版本的Json
	 */
	public static String to6VJson(JSONObject inJson) {
		String jsonRoot = StandardInOutFormat.getJSONRoot(inJson);
		JSONObject jsonObjectNoRoot = inJson;
		// When no root is found, or the root's value is not an object, the whole input is treated
		// as the message.
		if (null != jsonRoot && inJson.get(jsonRoot) instanceof JSONObject) {
			jsonObjectNoRoot = inJson.getJSONObject(jsonRoot);
		}
		JSONObject jsonObjectHeader = StandardInOutFormat.to6VHeader(jsonObjectNoRoot);
		// This removal changes the caller's object. It has to come after to6VHeader and before
		// to6VBody.
		jsonObjectNoRoot.remove(StandardInOutFormat.HEADER);
		JSONObject jsonObjectBody = StandardInOutFormat.to6VBody(jsonObjectNoRoot);

		JSONObject outHeadBody = new JSONObject(true);
		outHeadBody.put(StandardInOutFormat.HEADER, jsonObjectHeader);
		outHeadBody.put(StandardInOutFormat.BODY, jsonObjectBody);
		// The objects are ordered, so HEADER comes before BODY in the output text.
		JSONObject outJson = new JSONObject(true);
		outJson.put("ROOT", outHeadBody);
		return StandardInOutFormat.jsonObjectToString(outJson);
	}

	/**
	 * 6.0版本的Json转为5.0版本, 与标准格式相同
	 */
	public static String to5VJson(String inJson) {
		return StandardInOutFormat.to5VJson(inJson);
	}
}

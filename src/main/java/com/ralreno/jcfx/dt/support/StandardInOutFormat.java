/*
 * Converts a JSON message with one root key into a ROOT object holding HEADER and BODY and back
 * again, renaming COMMON_INFO to AUTHEN_INFO on the way in and reverting it on the way out. Unlike
 * SCStandardInOutFormat, the body is always the object under the root key, HEADER is left inside
 * it, and to6VJson reuses the input object as the new ROOT content.
 */
package com.ralreno.jcfx.dt.support;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.Assert;

public class StandardInOutFormat {

	public final static String BODY = "BODY";
	public final static String HEADER = "HEADER";

	public final static String TRACE_ID = "TRACE_ID";
	public final static String CALL_ID = "CALL_ID";
	public final static String KEEP_LIVE = "KEEP_LIVE";
	public final static String CLIENT_IP = "CLIENT_IP";
	public final static String COMMON_INFO = "COMMON_INFO";
	public final static String AUTHEN_INFO = "AUTHEN_INFO";

	private static Logger log = LoggerFactory.getLogger(StandardInOutFormat.class);

	public static String getJSONRoot(JSONObject inJson){		
		Set<String> keys = inJson.keySet();
		if(keys.size()==1){
			return keys.iterator().next();
		}
		return null;
	}
	
	public static JSONObject to6VHeader(JSONObject jsonObjectNoRoot) {
		JSONObject jsonObjectHeader = (JSONObject) jsonObjectNoRoot.get(HEADER);
		if (jsonObjectHeader == null) {
			jsonObjectHeader = new JSONObject(true);
		}

		Object objectCommInfo = jsonObjectNoRoot.get(COMMON_INFO);

		// A COMMON_INFO object supplies TRACE_ID, KEEP_LIVE and CLIENT_IP, and its CALL_ID as
		// PARENT_CALL_ID; any existing header values for those keys are replaced.
		if (objectCommInfo != null && objectCommInfo instanceof JSONObject) {

			JSONObject jsonObjectCommInfo = (JSONObject) objectCommInfo;

			jsonObjectHeader.put(TRACE_ID, jsonObjectCommInfo.get(TRACE_ID));
			jsonObjectHeader.put("PARENT_CALL_ID", jsonObjectCommInfo.get(CALL_ID));
			jsonObjectHeader.put(KEEP_LIVE, jsonObjectCommInfo.get(KEEP_LIVE));
			jsonObjectHeader.put(CLIENT_IP, jsonObjectCommInfo.get(CLIENT_IP));
		}

		return jsonObjectHeader;

	}

	public static JSONObject to6VBody(JSONObject jsonObjectNoRoot) {

		Object objectCommInfo = jsonObjectNoRoot.get(COMMON_INFO);
		// Only a top-level COMMON_INFO is renamed; otherwise the object is returned as is, still
		// holding any HEADER key.
		if (objectCommInfo != null) {
			jsonObjectNoRoot.remove(COMMON_INFO);
			jsonObjectNoRoot.put(AUTHEN_INFO, objectCommInfo);

		}
		return jsonObjectNoRoot;
	}
	/**
	 * jsonobject 转Json 字符串去掉$ref
	 * @param injson
	 * @return
	 */
	public static String jsonObjectToString(JSONObject injson){
		SerializerFeature[] features = new SerializerFeature[1];
		features[0]= SerializerFeature.DisableCircularReferenceDetect;
		
		return JSON.toJSONString(injson,features);
		
	}
	
	public static String to6VJson(JSONObject inJson){
		String jsonRoot = getJSONRoot(inJson);
		Assert.notNull(jsonRoot,"缺少跟节点，无法转换为6系报文");
		JSONObject jsonObjectNoRoot = (JSONObject) inJson.get(jsonRoot);
		// The header is read before to6VBody renames COMMON_INFO, since to6VHeader looks it up by
		// that name.
		JSONObject jsonObjectHeader = to6VHeader(jsonObjectNoRoot);		
		JSONObject jsonObjectBody =  to6VBody(jsonObjectNoRoot);
		
		
		// inJson itself becomes the ROOT content: its original root key is dropped and HEADER and
		// BODY are added.
		inJson.remove(jsonRoot);
		inJson.put(HEADER, jsonObjectHeader);
		inJson.put(BODY, jsonObjectBody);		
		JSONObject outJson = new JSONObject(true);
		outJson.put("ROOT", inJson);
	
		// BODY may still hold the same HEADER object, so jsonObjectToString disables circular
		// reference detection and writes it out twice instead of as a $ref.
		return jsonObjectToString(outJson);
	 
	}
	

	public static String to5VJson(String inJson){
		JSONObject json = JSONObject.parseObject(inJson);
		JSONObject jsonRoot=(JSONObject)json.get("ROOT");
		JSONObject jsonBody=(JSONObject)jsonRoot.get(BODY);
	
		Object objectAuthenInfo= jsonBody.get(AUTHEN_INFO);		
		if(objectAuthenInfo !=null){
			jsonBody.remove(AUTHEN_INFO);
			jsonBody.put(COMMON_INFO, objectAuthenInfo);			
		}
		
		JSONObject jsonObject5v = new JSONObject(true);
		jsonObject5v.put("ROOT", jsonBody);
		
		return jsonObjectToString(jsonObject5v);
	}
}

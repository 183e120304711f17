package com.ralreno.jcf.json.processors;

import com.ralreno.jcf.json.JSONObject;
import com.ralreno.jcf.json.JsonConfig;

/**
 * Internal interface for processing beans before being converted to JSON
 * 
 */
public interface JsonBeanProcessor {
	JSONObject processBean(Object bean, JsonConfig jsonConfig);
}

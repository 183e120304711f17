package com.ralreno.jcf.json.processors;

import com.ralreno.jcf.json.JsonConfig;

/**
 * Internal interface for checking values on container beans.
 * 
 */
public interface JsonValueProcessor {

    Object processArrayValue(Object value, JsonConfig jsonConfig);

    Object processObjectValue(String key, Object value, JsonConfig jsonConfig);
}

/*
 * Decides whether a value may be stored in a JSONObject or JSONArray by testing it against a fixed
 * set of accepted types.
 */
package com.ralreno.jcf.json.processors;

import com.ralreno.jcf.json.JSON;
import com.ralreno.jcf.json.JSONFunction;
import com.ralreno.jcf.json.JSONNull;
import com.ralreno.jcf.json.JSONString;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Helper class to verify that only valid JSON can make it to the JSONObject
 * and JSONArray.
 * 
 */
public final class JsonVerifier {

	public static boolean isValidJsonValue(Object value){
	    	// For null every instanceof test fails, so the result rests on JSONNull's equals
	    	// alone; Float, Character and any Number type not listed fall through to false.
	    	if( (JSONNull.getInstance().equals(value))
	    			|| ( (value instanceof JSON)
	    					|| (value instanceof Boolean)
	    					|| (value instanceof Byte)
	    					|| (value instanceof Short)
	    					|| (value instanceof Integer)
	    					|| (value instanceof Long)
	    					|| (value instanceof Double)
	    					|| (value instanceof BigInteger)
	    					|| (value instanceof BigDecimal)
	    					|| (value instanceof JSONFunction)
	    					|| (value instanceof JSONString)
	    					|| (value instanceof String) ) ){
	    		return true;
	    	}
	    	return false;
    }
    
    

}

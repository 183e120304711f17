package com.ralreno.jcf.json.processors;

/**
 * Internal interface for processing field names on beans before being converted
 * to JSON
 * 
 */
public interface PropertyNameProcessor {
	public String processPropertyName(Class beanClass, String name);
}

package com.ralreno.jcf.json.filters;

import com.ralreno.jcf.json.util.PropertyFilter;

/**
 * PropertyFilter that will always return false.
 * 
 */
public class FalsePropertyFilter implements PropertyFilter {
	
    public boolean apply(Object source, String name, Object value) {
	return false;
    }

}

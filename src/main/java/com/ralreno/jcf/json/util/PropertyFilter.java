package com.ralreno.jcf.json.util;

/**
 * Interface that defines whether a specific value
 * for a given class/property is allowed or not.
 * 
 */
public interface PropertyFilter {
   boolean apply(Object source, String name, Object value);
}

package com.ralreno.jcf.json.filters;

import com.ralreno.jcf.json.util.PropertyFilter;

/**
 * A PropertyFilter which matches the _CLASS_NAME_ property.
 * 
 */
public class ClassNamePropertyFilter implements PropertyFilter {

	public static final ClassNamePropertyFilter instance = new ClassNamePropertyFilter();

	/** 
	 * Return true if the name of the property is "_CLASS_NAME_"
	 */
	public boolean apply(Object o, String name, Object value) {
		if ("_CLASS_NAME_".equals(name))
			return true;
		return false;
	}

}

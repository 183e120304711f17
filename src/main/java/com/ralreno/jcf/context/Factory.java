/*
 * Common bean-lookup contract implemented by the Spring-backed local factory and the
 * registry-backed factory.
 */
package com.ralreno.jcf.context;

public interface Factory {
	Object getBean( String name );
	<T> T getBean( String name, Class<T> requiredType );
	<T> T getBean( Class<T> requiredType);	
}

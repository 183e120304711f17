/*
 * Singleton Factory over the Spring ApplicationContext handed over by the context loader
 * listeners. Until setSpringWebContext runs, getBean(String) throws AppException and containsBean
 * returns false. The other lookups call the context directly. The static getStaticBean methods
 * reach the same lookups without fetching the instance.
 */
package com.ralreno.jcf.context;

import com.ralreno.jcf.core.exception.AppException;

import org.springframework.context.ApplicationContext;

public  class LocalContextFactory implements Factory{
	/**
	 * Set once at startup by a context loader listener and read by every lookup afterwards.
	 */
	private ApplicationContext springWebContext;
	private static LocalContextFactory instance = new LocalContextFactory();	
	private LocalContextFactory(){}
	
	public static <T> T getStaticBean(String name,Class<T> requiredType){
		return instance.getBean(name, requiredType);
	}
	public static Object getStaticBean(String name){
		return instance.getBean(name);
	}
	@Override
	public Object getBean( String name ){
		if( springWebContext == null ){
			throw new AppException("springWebContext is null!!!!!");
		}
		else{
			return springWebContext.getBean( name );	
		}
	}
	
	public static LocalContextFactory getInstance(){
		return instance;
	}
	public void setSpringWebContext( ApplicationContext springWebContext) {
		this.springWebContext = springWebContext;
	}
	public ApplicationContext getSpringWebContext() {
		return springWebContext;
	}
	@Override
	public <T> T getBean( String name, Class<T> requiredType ) {
		return springWebContext.getBean(name, requiredType);
	}
	
	@Override
	public <T> T getBean( Class<T> requiredType ) {
		return springWebContext.getBean( requiredType );
	}
	
	public String[] getBeanNamesForType(Class<?> requiredType) {
		return springWebContext.getBeanNamesForType(requiredType);
	}
	
	/**
	 * Returns false rather than failing before the context is set, so callers can probe for a bean
	 * at any time.
	 */
	public boolean containsBean(String name) {
		if( springWebContext == null ){
			return false;
		}
		return springWebContext.containsBean(name);
	}
	
}

/*
 * Singleton Factory that looks a name up in the BeanContext registry and delegates to the factory
 * stored on the matching BeanInfo. Unregistered names give null.
 */
package com.ralreno.jcf.context;

public  class ContextFactory implements Factory{
	private static ContextFactory instance = new ContextFactory();
	
	private ContextFactory(){}
	public static ContextFactory getInstance(){
		return instance;
	}
	
	@Override
	public Object getBean(String name) {
		BeanInfo bi = BeanContext.getInstance().getBeanInfo(name);
		if( bi != null ){
			return bi.getBean( name );
		}
		return null;
	}
	
	@Override
	public <T> T getBean(String name, Class<T> requiredType) {
		BeanInfo bi = BeanContext.getInstance().getBeanInfo(name);
		if( bi != null ){
			return bi.getBean( name,  requiredType);
		}
		return null;
	}
	@Override
	public <T> T getBean(Class<T> requiredType) {
		return null;
	}
}

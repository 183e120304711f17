/*
 * Declares one callback that picks a database label for a bean method call.
 */
package com.ralreno.jcf.core.dao;

/**
 * 须实现此方法，通过参数确定数据路由方式
 */
public interface DbRoute {

	public String getDBLabel(Object bean,String beanName,String methodName,Object[] params) throws Throwable;
	
}

package com.ralreno.jcf.service;

/**
 * BEAN包装类接口
 * 功能：从查询的一群bean中获取指定的某个值
 *
 */
public interface BeanWrapper {
	  
	/**
     * 设置bean属性值
     * @param bean属性名
     * @param bean属性值
     */
	public void setProperty(String propName,Object propValue);
	  
	/**
     * 设置bean数组属性值
     * @param bean属性名
     * @param bean属性值
     */
	public void setArrayProperty(String propName,Object...propValue);
	
	public void setValue(Object val);
	
	public Object getProperty(String propName);
	
	public BeanWrapper getEmptyWrappedProperty(String propertyName);
	
	 /**
     * 返回wrapper封装的对象
     */
	public Object getObject();
}

package com.ralreno.jcfx.context;

/**
 * Implemented per framework version; JCFContext picks the implementation.
 */
public interface Context {
	/**
	 * 初始化方法
	 */
	public void init();
	
	/**
	 * 获取bean信息
	 * @param beanName
	 * @return
	 */
	public Object getBean(String beanName);
}

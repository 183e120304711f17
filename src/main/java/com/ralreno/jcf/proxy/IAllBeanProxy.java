package com.ralreno.jcf.proxy;

/**
 * <pre>
 * 序列化并返回JAVA BEAN 代理类<br>
 * 通用JAVA BEAN 代理类<br>
 * 
 * 参数:Beanname 序列化<br>
 * 返回:结果：序列化<br>
 * </pre>
 * 
 * @deprecated 适配用接口，不再使用
 * 
 * @see IServiceCall
 *  
 */
@Deprecated
public interface IAllBeanProxy {
	
	/**
	 * <pre>
	 * 序列化并返回JAVA BEAN 代理类
	 * </pre>
	 * 
	 * @deprecated 适配用接口，不再使用
	 */
	@Deprecated
	String generateBeanProxy(String _value);
	
}

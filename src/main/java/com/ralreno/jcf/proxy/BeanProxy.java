/*
 * Mutable request naming a bean, a method on it and the ordered arguments, each a ParasType
 * carrying a declared type and a value. The getters and setters contain no logic.
 */
package com.ralreno.jcf.proxy;

import java.util.List;

/**
 * 通用调用的请求：bean名称、方法名称和参数列表，XStream序列化后传给 ServiceCall.invoke
 */
public class BeanProxy {
	private String beanName;

	private String methodName;

	private List<ParasType> paras;

	public String getBeanName() {
		return beanName;
	}

	public void setBeanName(String beanName) {
		this.beanName = beanName;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public List<ParasType> getParas() {
		return paras;
	}

	public void setParas(List<ParasType> paras) {
		this.paras = paras;
	}
}

/*
 * Holds one argument's declared class and its value; neither has a setter.
 */
package com.ralreno.jcf.proxy;

/**
 * 通用调用的一个参数：方法声明的参数类型和参数值
 */
public class ParasType {
	private Class clazz;

	private Object value;

	public Class getClazz() {
		return clazz;
	}

	public Object getValue() {
		return value;
	}
}

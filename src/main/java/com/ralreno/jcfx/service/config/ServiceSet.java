/*
 * Plain mutable bean for one offline entry. Each field has one getter and one setter, and nothing
 * is checked. The setter stores the list reference it is given, so methodName may be null.
 */
package com.ralreno.jcfx.service.config;

import java.util.List;

/**
 * service.si中[[off]]的一项: 接口下线全部方法或部分方法
 */
public class ServiceSet {
	private String interName;
	private boolean all;
	private List<String> methodName;

	public String getInterName() {
		return interName;
	}

	public void setInterName(String interName) {
		this.interName = interName;
	}

	public boolean isAll() {
		return all;
	}

	public void setAll(boolean all) {
		this.all = all;
	}

	public List<String> getMethodName() {
		return methodName;
	}

	public void setMethodName(List<String> methodName) {
		this.methodName = methodName;
	}
}

/*
 * Mutable bean holding a name and a list of HostInfo deployments, which starts as an empty
 * ArrayList.
 */
package com.ralreno.jcf.core.io.test;

import java.util.ArrayList;
import java.util.List;

public class BeanInfo {
	private String beanName;
	private List<HostInfo> deploy = new ArrayList<HostInfo>();

	public BeanInfo() {
	}

	public String getBeanName() {
		return beanName;
	}

	public void setBeanName(String beanName) {
		this.beanName = beanName;
	}

	public List<HostInfo> getDeploy() {
		return deploy;
	}

	public void setDeploy(List<HostInfo> deploy) {
		this.deploy = deploy;
	}

	@Override
	public String toString() {
		// With name "a" and no hosts this gives "beanName:a;]"; a null deploy list throws
		// NullPointerException here.
		StringBuilder sb = new StringBuilder();
		sb.append("beanName:").append(beanName).append(";");
		for (HostInfo hi : deploy) {
			sb.append(hi.toString());
		}
		sb.append("]");
		return sb.toString();
	}

}

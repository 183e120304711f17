/*
 * Maps an interface class name to its implementation class name.
 */
package com.ralreno.jcfx.context;

public interface ImplName {
	public String interToImpl(String interName);
}

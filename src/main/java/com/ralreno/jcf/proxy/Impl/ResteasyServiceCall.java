/*
 * Exposes IServiceCall as a JAX-RS resource at /ServiceCall, where invoke answers PUT requests and
 * both methods return null.
 */
package com.ralreno.jcf.proxy.Impl;

import com.ralreno.jcf.proxy.IServiceCall;
import com.ralreno.jcf.proxy.ParasType;

import java.util.List;

import javax.ws.rs.PUT;
import javax.ws.rs.Path;

@Path("/ServiceCall")
public class ResteasyServiceCall implements IServiceCall{

	/**
	 * The PUT request body arrives as the unannotated string argument.
	 */
	@PUT
	public String invoke(String _value) {
		return null;
	}

	public Object invokeObject(String beanName, String methodName,
			List<ParasType> paras) throws Throwable {
		return null;
	}

}

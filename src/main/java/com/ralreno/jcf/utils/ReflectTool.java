/*
 * Returns the name of the method that calls currentMethodName, read from the current thread's
 * stack trace at depth 2.
 */
package com.ralreno.jcf.utils;

public class ReflectTool {
	static public String currentMethodName(){
		return Thread.currentThread().getStackTrace()[2].getMethodName();
	}

}

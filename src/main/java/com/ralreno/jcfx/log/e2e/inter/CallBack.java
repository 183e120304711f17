/*
 * Base for callbacks whose call method takes any number of arguments and throws no checked
 * exception.
 */
package com.ralreno.jcfx.log.e2e.inter;

public abstract class CallBack implements ICallBack{
	
	public abstract Object call(Object... params);

}

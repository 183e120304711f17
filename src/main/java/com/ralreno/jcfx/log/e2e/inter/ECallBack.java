/*
 * Variant of the callback base whose call method may throw any Throwable.
 */
package com.ralreno.jcfx.log.e2e.inter;

public abstract class ECallBack implements ICallBack{
	
	public abstract Object call(Object... params) throws Throwable;

}

package com.ralreno.jcfx.error;

/**
 * String style test service of the 250 model (Spring bean "errDemoSvc"):
 * com_ralreno_jcfx_error_IErrDemoSvc_raise.
 */
public interface IErrDemo {

	String raise(String in);
}

package com.ralreno.jcfx.context;

public class DefaultImplName implements ImplName {

	public DefaultImplName() {
		
	}

	/**
	 * Maps "a.b.service.X" to "a.b.XImpl". For example "com.ralreno.crmpd.s.service.Testxx" gives
	 * "com.ralreno.crmpd.s.TestxxImpl".
	 */
	public String interToImpl(String interName) {
		int lastDot = interName.lastIndexOf('.');
		String className = interName.substring(lastDot + 1);
		
		// drop the trailing "service" package segment
		String pageName = interName.substring(0, lastDot - JCFContext.SERVICE_PATH.length());
		
		return pageName + className + "Impl";
	}
	
	public static void main(String[] args) {
		System.out.println(new DefaultImplName().interToImpl("com.ralreno.crmpd.s.service.Testxx"));

	}

}

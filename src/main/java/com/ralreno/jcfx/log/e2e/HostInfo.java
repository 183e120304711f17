/*
 * Base for server-specific host detection: a subclass's init fills hostIp and serverPort, and the
 * getters turn null into an empty string.
 */
package com.ralreno.jcfx.log.e2e;

public abstract class HostInfo {
	
	protected String hostIp = "";
	protected String serverPort = "";

	/**
	 * Must be called before the getters; otherwise they return the empty defaults.
	 */
	public abstract void init();

	public String getHostIp() {
		return hostIp==null?"":hostIp;
	}

	public String getServerPort() {
		return serverPort==null?"":serverPort;
	}
	
}

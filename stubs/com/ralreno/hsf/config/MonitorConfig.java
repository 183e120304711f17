package com.ralreno.hsf.config;

/**
 * Stand-in for the HSF RPC library's monitor config (the maker's outside code, not served).
 * The in-process RPC has no monitor centre; the protocol is kept only.
 */
public class MonitorConfig {

	private String protocol;

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}
}

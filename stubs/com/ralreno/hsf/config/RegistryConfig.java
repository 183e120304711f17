package com.ralreno.hsf.config;

/**
 * Stand-in for the HSF RPC library's registry config (the maker's outside code, not served).
 * The in-process RPC keeps its services in this JVM, so the registry address is kept and never
 * contacted.
 */
public class RegistryConfig {

	private String address;

	private String protocol;

	public void setAddress(String address) {
		this.address = address;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}
}

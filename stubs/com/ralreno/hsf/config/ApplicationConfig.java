package com.ralreno.hsf.config;

/**
 * Stand-in for the HSF RPC library's application config (the maker's outside code, not served):
 * the name of the application that exports or refers services.
 */
public class ApplicationConfig {

	private String name;

	public void setName(String name) {
		this.name = name;
	}
}

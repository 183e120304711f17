package com.ralreno.crmpd.inter.exception;

/**
 * Stand-in for the EAI commagent client's checked exception (the maker's outside code, not
 * served): a connection or call to the integration platform failed.
 */
public class CommagentException extends Exception {

	private static final long serialVersionUID = 1L;

	public CommagentException(String message) {
		super(message);
	}
}

package com.ralreno.hsf.rpc.service;

/**
 * Stand-in for the HSF RPC library's generic service (the maker's outside code, not served):
 * a consumer calls a provider method by name, without the provider's interface class.
 * Failures are unchecked.
 */
public interface GenericService {

	Object $invoke(String method, String[] parameterTypes, Object[] args);
}

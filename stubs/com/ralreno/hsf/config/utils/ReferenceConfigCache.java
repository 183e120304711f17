package com.ralreno.hsf.config.utils;

import com.ralreno.hsf.config.ReferenceConfig;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Stand-in for the HSF RPC library's reference cache (the maker's outside code, not served):
 * one service proxy per group and interface name, however many ReferenceConfig objects ask
 * for it.
 */
public class ReferenceConfigCache {

	private static final ReferenceConfigCache CACHE = new ReferenceConfigCache();

	private final ConcurrentMap<String, Object> proxies = new ConcurrentHashMap<String, Object>();

	public static ReferenceConfigCache getCache() {
		return CACHE;
	}

	@SuppressWarnings("unchecked")
	public <T> T get(ReferenceConfig<T> rc) {
		String key = (null == rc.getGroup() ? "" : rc.getGroup()) + "/" + rc.getInterface();
		Object proxy = proxies.get(key);
		if (null == proxy) {
			proxy = rc.get();
			Object old = proxies.putIfAbsent(key, proxy);
			if (null != old) {
				proxy = old;
			}
		}
		return (T) proxy;
	}
}

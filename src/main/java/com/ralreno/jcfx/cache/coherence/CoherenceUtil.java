/*
 * Wraps Coherence CacheFactory so callers get named caches by name and can shut the factory down.
 */
package com.ralreno.jcfx.cache.coherence;

import com.tangosol.net.CacheFactory;
import com.tangosol.net.NamedCache;

public class CoherenceUtil {

	private CoherenceUtil() {
	}

	public static NamedCache getCache(String cacheName) {
		return CacheFactory.getCache(cacheName);
	}

	public static void shutDown(){
		CacheFactory.shutdown();
	}
}

/*
 * Declares the cache operations that CoherenceDao implements: filter queries from a condition
 * string with named parameters, keyed reads, conversion of cached beans to maps by a given class,
 * and puts, removals and bulk writes, each addressed by cache name.
 */
package com.ralreno.jcfx.cache.coherence;

import java.util.List;
import java.util.Map;

public interface ICoherenceCache {
	/**
	 * In CoherenceDao a null return covers both no match and a failed query.
	 */
	Object queryForObject(String Cachename, String condition, Map<String, Object> inputPara);

	List<Object> queryForList(String Cachename, String condition, Map<String, Object> inputPara);

	Map<String, String> queryForMap(String cacheName, String condition, Map<String, Object> inputPara, Class<?> beanCls);

	List<Map<String, String>> queryForListMap(String cacheName, String condition, Map<String, Object> inputPara,
			Class<?> beanCls);

	Object getForObject(String cacheName, Object key);

	Map<String, String> getForMap(String cacheName, Object key, Class<?> beanCls);

	List<Map<String, Object>> queryForListMapObject(String cacheName, String condition, Map<String, Object> inputPara,
			Class<?> beanCls);

	void putAll(String cacheName, Map kv);

	void delete(String cacheName, String condition, Map<String, Object> inputPara);

	<T> T get(String cacheName, Object key);

	<T> Map<String, T> getAll(String cacheName);

	/**
	 * The four-argument form sets an expiry for the entry, while the three-argument form leaves
	 * expiry to the cache.
	 */
	boolean put(String cacheName, Object key, Object value, long expiryTime);

	boolean put(String cacheName, Object key, Object value);

	boolean remove(String cacheName, Object key);
}

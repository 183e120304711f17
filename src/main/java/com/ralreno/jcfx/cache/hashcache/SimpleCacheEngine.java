/*
 * Keeps named caches in process memory as a synchronized map from cache name to a synchronized map
 * of entries. Every read and write goes through getCache, which creates a cache the first time its
 * name is used, and every key is stored under its toString form. The constructor and init both
 * install a fresh empty store, and stop drops it, so no other call may follow stop until init runs
 * again.
 */
package com.ralreno.jcfx.cache.hashcache;

import com.ralreno.jcfx.cache.ICache;
import com.ralreno.jcfx.cache.config.CacheManagerInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 简单缓存引擎
 * 
 */
public class SimpleCacheEngine implements ICache {
    /**
     * Outer map is keyed by cache name and the inner maps hold the entries, so an Integer key 7
     * and a String key "7" land on the same entry.
     */
    private Map<String, Map<Object, Object>> cacheEngine;

    private String name = null;

    public SimpleCacheEngine() {
        cacheEngine = Collections.synchronizedMap(new HashMap<String, Map<Object, Object>>());
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String cacheEngineName) {
        name = cacheEngineName;
    }

    @Override
    public void init(CacheManagerInfo cacheManagerInfo, CacheManagerInfo.CacheEngines.CacheEngine inCacheEngine) {
        // Replaces the existing store, so entries made before init are discarded.
        cacheEngine = Collections.synchronizedMap(new HashMap<String, Map<Object, Object>>());
    }
    
    @Override
    public void stop() {
        cacheEngine = null;
    }

    /**
     * Creates and registers an empty map on first use, so even a read of an unknown cache name
     * creates it. Synchronized, so that threads first using one name share a single map.
     */
    private synchronized Map<Object, Object> getCache(String cacheName) {
        Map<Object, Object> cache = cacheEngine.get(cacheName);
        if (null == cache) {
            cache  = Collections.synchronizedMap(new HashMap<Object, Object>());
            cacheEngine.put(cacheName, cache);
        }
        return cache;
    }

    @Override
    public Object get(String _cacheName, Object _key) {
        Object rsltObj = null;

        // A null key returns null without creating the named cache.
        if (null == _key) {
            return rsltObj;
        }

        rsltObj = getCache(_cacheName).get(_key.toString());
        return rsltObj;
    }

    /**
     * The cast to T is unchecked, so a stored value of another type only fails when the caller
     * assigns the result.
     */
    public <T> T get(String _cacheName, Object _key, Class<T> _clazz) {
        Object rsltObj = null;

        if (null == _key) {
            return (T) rsltObj;
        }

        rsltObj = getCache(_cacheName).get(_key.toString());
        return (T) rsltObj;
    }

    @Override
    public Map<Object, Object> getAll(String cacheName) {
        if (null == cacheName) {
            return null;
        }
        // Returns the live inner map, not a copy, so changes made through it change the cache.
        return getCache(cacheName);
    }

    @Override
    public boolean put(String _cacheName, Object _key, Object _value, long _expiryTime) {
        // Entries never expire here; this delegates to the three-argument put.
        return put(_cacheName, _key, _value);
    }

    @Override
    public boolean put(String _cacheName, Object _key, Object _value) {
        boolean prcRslt = false;

        if (null == _key) {
            return prcRslt;
        } else {
            getCache(_cacheName).put(_key.toString(), _value);
            return true;
        }
    }

    @Override
    public boolean remove(String _cacheName, Object _key, long _expiryTime) {
        boolean prcRslt = false;

        if (null == _key) {
            return prcRslt;
        } else {
            getCache(_cacheName).remove(_key.toString());
            return true;
        }
    }

    @Override
    public boolean remove(String cacheName) {
        // Drops the whole cache; the next access through getCache recreates it empty.
        cacheEngine.remove(cacheName);
        return true;
    }
}

package com.ralreno.jcfx.cache.redis;

import java.util.Map;

/**
 * One cache name maps to a group of fields. RedisClusterImpl stores each cache as one Redis hash
 * and treats a non-positive expiryTime as no expiry.
 */
public interface IRedisSimple {

    /**
     * get
     * 
     * @param cacheName
     * @param _field
     * @return
     */
    <T> T get(String cacheName, String _field);

    /**
     * getAll
     * 
     * @param cacheName
     * @return
     */
    Map getAll(String cacheName);

    /**
     * put with expiryTime
     * 设定过期时间
     * @param cacheName
     * @param _field
     * @param _value
     * @param expiryTime
     * @return
     */
    boolean put(String cacheName, String _field, Object _value, int expiryTime);

    /**
     * put
     * 
     * @param cacheName
     * @param _field
     * @param _value
     * @return
     */
    boolean put(String cacheName, String _field, Object _value);


    /**
     * remove cacheName;
     * 
     * @param cacheName
     * @return 
     */
    boolean remove(String cacheName);

    /**
     * remove specified value
     * 
     * @param cacheName
     * @param _field
     * @param expiryTime
     * @return
     */
    boolean remove(String cacheName, String _field, int expiryTime);

    /**
     * RedisClusterImpl closes the shared JedisCluster, so this affects every user of
     * RedisClusterPool.
     */
    void stop();

}

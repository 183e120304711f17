/*
 * Stores each cache as one Redis hash on a cluster, with the cache name as the hash key and the
 * entry key as a field. Names and fields are encoded as UTF-8 bytes, while values pass through the
 * RedisSerializer, which picks the encoding from the serializer type registered for that cache
 * name. Every call uses the single JedisCluster held by the RedisClusterPool singleton.
 */
package com.ralreno.jcfx.cache.redis;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * RedisClusterImpl
 * 
 */
public class RedisClusterImpl implements IRedisSimple {

    private RedisClusterPool redisClusterPool;
    private RedisSerializer redisSerializer;
    private Charset charset = RedisSerializer.charset; 
    /**
     * Constructor
     * @param redisSerializer 
     * 
     */
    public RedisClusterImpl(RedisSerializer redisSerializer) {
        // Taking the pool singleton means every instance shares one cluster client.
        redisClusterPool = RedisClusterPool.getInstance();
        this.redisSerializer = redisSerializer;
    }

    /**
     * get
     * 
     * @param cacheName 缓存名称
     * @param _field
     * @return
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T get(String cacheName, String _field) {
        Object obj = null;
        try {
            byte[] bytes = redisClusterPool.getRedisCluster().hget(cacheName.getBytes(charset), _field.getBytes(charset));
            // A missing hash or field gives null, returned without calling the serializer.
            if (bytes == null) {
                return null;
            }
            obj = redisSerializer.deSerializeFromByte(cacheName, bytes);
            
        } finally {
        }
        return (T) obj;
    }

    /**
     * getAll
     * 
     * @param cacheName
     * @return
     */
    @Override
    @SuppressWarnings("unchecked")
    public Map getAll(String cacheName) {
        Map map = new HashMap();
        try {
            Map<byte[], byte[]> redisMap = redisClusterPool.getRedisCluster().hgetAll(cacheName.getBytes(charset));

            // Each field is decoded as a UTF-8 string and each value is deserialized with the
            // cache's type, so the result maps String fields to objects.
            Iterator it = redisMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<byte[],byte[]> en = (Map.Entry<byte[],byte[]>) it.next();
                String field = new String(en.getKey(), charset);
                Object value = en.getValue()==null ? null : redisSerializer.deSerializeFromByte(cacheName, en.getValue());
                map.put(field, value);
            }
            
        } finally {
        }
        return map;
    }

    /**
     * put
     * @param cacheName
     * @param _field
     * @param _value
     * @param expiryTime 过期时间，单位秒
     */
    @Override
    public boolean put(String cacheName, String _field, Object _value, int expiryTime) {
        try {
            byte[] bytes = redisSerializer.serialize2Byte(cacheName, _value);
            redisClusterPool.getRedisCluster().hset(cacheName.getBytes(charset), _field.getBytes(charset), bytes);
            // EXPIRE acts on the whole hash key, so a positive expiry such as 60 makes every field
            // of the cache vanish together after 60 seconds; zero or a negative value skips this
            // step.
            if (expiryTime > 0) {
                redisClusterPool.getRedisCluster().expire(cacheName.getBytes(charset), expiryTime);
            }
            return true;
        } finally {
        }
    }

    /**
     * put , with expiryTime = -1
     */
    @Override
    public boolean put(String cacheName, String _field, Object _value) {
       // Passing -1 makes the four-argument put skip the expire step.
       put(cacheName, _field, _value, -1);
       return true;
    }


    /**
     * remove
     * 
     * @param cacheName
     * @return
     */
    @Override
    public boolean remove(String cacheName) {
        try {
            byte[] key = cacheName.getBytes(charset);
            // Deletes field by field, one call per field; once the last field is gone, Redis
            // removes the hash key itself.
            Set<byte[]> fieldSet = redisClusterPool.getRedisCluster().hkeys(key);
            for (byte[] field : fieldSet) {
                redisClusterPool.getRedisCluster().hdel(key, field);
            }
            return true;
        } finally {
        }
    }

    /**
     * remove specified object
     * 
     * @param cacheName
     * @param _field
     * @param expiryTime
     * @return
     */
    @Override
    public boolean remove(String cacheName, String _field, int expiryTime) {
        try {
            redisClusterPool.getRedisCluster().hdel(cacheName.getBytes(charset), _field.getBytes(charset));
            return true;
        } finally {
        }
    }

    /* 
     * closes the JedisCluster
     * @see com.ralreno.jcfx.cache.redis.IRedisSimple#stop()
     */
    @Override
    public void stop() {
        try {
            // Closes the client shared through the pool, which affects every other user of
            // RedisClusterPool.
            redisClusterPool.getRedisCluster().close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        
    }

}

/*
 * Encodings a cache's values can use when stored in Redis.
 */
package com.ralreno.jcfx.cache.redis;

/**
 * 序列化类型
 * 
 */
public enum RedisSerializerEnum {
    XML, JSON, NATIVE;
}

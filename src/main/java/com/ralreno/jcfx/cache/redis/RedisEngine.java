/*
 * Adapts the ICache contract to an IRedisSimple backend. init must run first: it reads the
 * engine's params to choose an ISerializable implementation and an optional IRedisSimple class,
 * wraps the serializer in a RedisSerializer, records a serializer type for each configured cache
 * in that serializer's map, and then builds the backend with that same RedisSerializer. After
 * that, every cache call converts its key to a string through obj2String and delegates to the
 * backend.
 */
package com.ralreno.jcfx.cache.redis;

import com.ralreno.jcf.core.ErrorCode;
import com.ralreno.jcf.core.exception.AppException;
import com.ralreno.jcfx.cache.ICache;
import com.ralreno.jcfx.cache.config.CacheManagerInfo;
import com.ralreno.jcfx.cache.config.Param;
import com.ralreno.jcfx.serializables.ISerializable;
import com.ralreno.jcfx.serializables.jdk.JdkSerializable;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * redis client
 */
public class RedisEngine implements ICache {
    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Set only in init, so it is null until init has run.
     */
    private IRedisSimple iRedis;
    private RedisSerializer redisSerializer;

    private String name = null;

    /**
     * Param names read from configuration; the first is read per cache item, the other two per
     * engine.
     */
    private static final String redis_serializable_type = "redis_serializable_type";
    private static final String serializable_class = "serializable_class";
    private static final String redis_impl = "redis_impl";

    /**
     * Accepted values of redis_serializable_type; putSerializableMap maps every other value to
     * NATIVE.
     */
    private static final String REDIS_JSON = "json";
    private static final String REDIS_XML = "xml";
    private static final String REDIS_BIN = "binary";
    private static final String REDIS_NATIVE = "native";

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String cacheEngineName) {
        name = cacheEngineName;
    }

    /**
     * Reads the engine params, builds the serializer, registers a serializer type for each
     * configured cache, then creates the redis_impl class, or else the cluster client. Must run
     * before any other call, since iRedis is only set here.
     */
    @Override
    public void init(CacheManagerInfo cacheManagerInfo, CacheManagerInfo.CacheEngines.CacheEngine inCacheEngine) {
        String redisImplStr = null;
        ISerializable serializable_instance = null;
        if (inCacheEngine != null) {
            CacheManagerInfo.CacheEngines.CacheEngine.Params params = inCacheEngine.getParams();
            if (params != null) {
                List<Param> paramList = params.getParam();

                // Params are applied in order, so a repeated serializable_class or redis_impl
                // keeps the last value; the local name here shadows the field and leaves the
                // engine's own name unchanged.
                for (Param item : paramList) {
                    String name = item.getName();
                    String value = item.getValue();

                    if (serializable_class.equals(name)) {
                        try {
                            // The class needs a public no-argument constructor; each reflection
                            // failure is logged and rethrown with code 900507.
                            serializable_instance = (ISerializable) Class.forName(value).newInstance();
                        } catch (ClassNotFoundException e) {
                            logger.error("redis init 初始化 失败", e);
                            throw ErrorCode.ne(AppException.class, e, "900507", "redis: " + value);
                        } catch (InstantiationException e) {
                            logger.error("redis init 初始化 失败", e);
                            throw ErrorCode.ne(AppException.class, e, "900507", "redis: " + value);
                        } catch (IllegalAccessException e) {
                            logger.error("redis init 初始化 失败", e);
                            throw ErrorCode.ne(AppException.class, e, "900507", "redis: " + value);
                        }
                    } else if (redis_impl.equals(name)) {
                        redisImplStr = value;
                    } else {
                        logger.info("Redis 初始化, 无法解析此配置项. ： " + name + " -- " + value);
                    }
                }
            }
        }

        if (serializable_instance == null) {
            // Without serializable_class, JdkSerializable handles the NATIVE, XML and JSON calls.
            redisSerializer = new RedisSerializer(new JdkSerializable());
        } else {
            redisSerializer = new RedisSerializer(serializable_instance);
        }

        // Reids 缓存
        if (cacheManagerInfo != null) {
            List<CacheManagerInfo.CacheItems.CacheItem> cacheItemList = cacheManagerInfo.getCacheItems().getCacheItem();
            for (CacheManagerInfo.CacheItems.CacheItem cacheItem : cacheItemList) {
                String cacheName = cacheItem.getCacheName();
                if (cacheItem.getParams() != null) {
                    List<Param> paramList = cacheItem.getParams().getParam();

                    // Only redis_serializable_type sets the type; any other param sets NATIVE
                    // only when no type is set yet. An empty param list writes no entry, so the
                    // cache is stored as plain strings.
                    for (Param param : paramList) {
                        String paramName = param.getName();
                        String paramValue = param.getValue();

                        if (redis_serializable_type.equalsIgnoreCase(paramName)) {
                            putSerializableMap(cacheName, paramValue);
                        } else if (!redisSerializer.getSerializerTypeMap().containsKey(cacheName)) { // default native
                            putSerializableMap(cacheName, null);
                        }
                    }
                } else {
                    // A cache item with no params gets NATIVE.
                    putSerializableMap(cacheName, null);
                }
            }
        }

        // The backend receives the same RedisSerializer whose type map was just filled, so the
        // types above govern its reads and writes.
        iRedis = redisImplStr == null ? new RedisClusterImpl(redisSerializer) : newRedisImplInstance(redisImplStr, redisSerializer);
    }

    @Override
    public void stop() {
        // Closes the backend; for RedisClusterImpl this closes the shared cluster client.
        iRedis.stop();
    }

    @Override
    public <T> T get(String cacheName, Object _key) {
        String keyStr = obj2String(_key);
        return iRedis.get(cacheName, keyStr);
    }

    @Override
    public boolean put(String cacheName, Object _key, Object _value, long expiryTime) {
        String keyStr = obj2String(_key);
        // The long expiry is narrowed to int: 3600 stays 3600, but 3000000000L becomes
        // -1294967296, which RedisClusterImpl treats as no expiry.
        return iRedis.put(cacheName, keyStr, _value, (int)expiryTime);
    }

    @Override
    public boolean put(String cacheName, Object _key, Object _value) {
        String keyStr = obj2String(_key);
        // -1 means no expiry; the key is converted again in the four-argument put, which returns a
        // String unchanged.
        return put(cacheName, keyStr, _value, -1L);
    }

    @Override
    public boolean remove(String cacheName, Object _key, long expiryTime) {
        String keyStr = obj2String(_key);
        // The backend deletes the single field named by the key.
        return iRedis.remove(cacheName, keyStr, (int)expiryTime);
    }

    @Override
    public Map getAll(String cacheName) {
        return iRedis.getAll(cacheName);
    }

    @Override
    public boolean remove(String cacheName) {
        return iRedis.remove(cacheName);
    }
    
    /**
     * Accepts only String and the listed wrapper types, rendered through String.valueOf, so
     * Integer 42 and Long 42L both become "42" and address the same field; null, Short, Byte and
     * every other type throw RuntimeException.
     */
    public String obj2String(Object obj){
        if(obj instanceof String){
            return (String)obj;
        }else if(obj instanceof Long){
            return String.valueOf(obj);
        }else if(obj instanceof Integer){
            return String.valueOf(obj);
        }else if(obj instanceof Boolean){
            return String.valueOf(obj);
        }else if(obj instanceof Double){
            return String.valueOf(obj);
        }else if(obj instanceof Float){
            return String.valueOf(obj);
        }else if(obj instanceof Character){
            return String.valueOf(obj);
        }else{
            throw new RuntimeException("Reids 缓存的 key 值，仅允许使用 String,Long,Integer,Boolean,Double,Float,Character 基本类型");
        }
    }

    private void putSerializableMap(String key, String value) {
        Map<String, RedisSerializerEnum> serializableMap = redisSerializer.getSerializerTypeMap();
        // Matching is case-sensitive: "json" gives JSON, but "JSON" falls to the last branch and
        // gives NATIVE, as do "binary", "native" and null.
        if (REDIS_XML.equals(value)) {
            serializableMap.put(key, RedisSerializerEnum.XML);
        } else if (REDIS_JSON.equals(value)) {
            serializableMap.put(key, RedisSerializerEnum.JSON);
        } else if (REDIS_BIN.equals(value) || REDIS_NATIVE.equals(value)) {
            serializableMap.put(key, RedisSerializerEnum.NATIVE);
        } else {
            serializableMap.put(key, RedisSerializerEnum.NATIVE);
        }
    }

    private IRedisSimple newRedisImplInstance(String redisImplStr, RedisSerializer redisSerializer) {
        try {
            // The class must have a public constructor taking a RedisSerializer; every reflection
            // failure is logged and rethrown with code 900507.
            Constructor<IRedisSimple> constructor = (Constructor<IRedisSimple>) Class.forName(redisImplStr).getConstructor(RedisSerializer.class);
            return constructor.newInstance(redisSerializer);
        } catch (SecurityException e) {
            logger.error("REDIS IRedisSimple 初始化 失败", e);
            throw ErrorCode.ne(AppException.class, e, "900507", "redis: " + redisImplStr);
        } catch (NoSuchMethodException e) {
            logger.error("REDIS IRedisSimple 初始化 失败", e);
            throw ErrorCode.ne(AppException.class, e, "900507", "redis: " + redisImplStr);
        } catch (ClassNotFoundException e) {
            logger.error("REDIS IRedisSimple 初始化 失败", e);
            throw ErrorCode.ne(AppException.class, e, "900507", "redis: " + redisImplStr);
        } catch (IllegalArgumentException e) {
            logger.error("REDIS IRedisSimple 初始化 失败", e);
            throw ErrorCode.ne(AppException.class, e, "900507", "redis: " + redisImplStr);
        } catch (InstantiationException e) {
            logger.error("REDIS IRedisSimple 初始化 失败", e);
            throw ErrorCode.ne(AppException.class, e, "900507", "redis: " + redisImplStr);
        } catch (IllegalAccessException e) {
            logger.error("REDIS IRedisSimple 初始化 失败", e);
            throw ErrorCode.ne(AppException.class, e, "900507", "redis: " + redisImplStr);
        } catch (InvocationTargetException e) {
            logger.error("REDIS IRedisSimple 初始化 失败", e);
            throw ErrorCode.ne(AppException.class, e, "900507", "redis: " + redisImplStr);
        }
    }

}

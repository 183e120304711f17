/*
 * Converts cache values to and from bytes, choosing per cache name among the ISerializable's
 * binary, XML and JSON forms by the RedisSerializerEnum stored for that name. The type map is
 * filled from outside through getSerializerTypeMap, and a name with no entry is handled as a plain
 * UTF-8 string cache.
 */
package com.ralreno.jcfx.cache.redis;

import com.ralreno.jcfx.serializables.ISerializable;
import com.ralreno.jcfx.serializables.SerializableProxy;

import java.nio.charset.Charset;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 缓存项序列化方式选择
 * 
 */
public class RedisSerializer {

    public final static Charset charset = Charset.forName("UTF-8");

    /**
     * ConcurrentHashMap rejects null keys, so a null cache name throws NullPointerException on
     * lookup.
     */
    private Map<String, RedisSerializerEnum> serializerTypeMap = new ConcurrentHashMap<String, RedisSerializerEnum>();
    
    // 序列化接口
    private ISerializable serializer = null;

    /**
     * 使用指定的序列化实现
     */
    public RedisSerializer(ISerializable serializ_instance) {
        SerializableProxy proxy = new SerializableProxy();
        // All calls go through the object returned by bind rather than through the given instance
        // directly.
        serializer = proxy.bind(serializ_instance);
    }

    /**
     * 序列化缓存对象
     * 
     * @param cacheName 缓存项
     * @param obj 需要序列化的对象
     * @return
     */
    public byte[] serialize2Byte(String cacheName, Object obj) {
        RedisSerializerEnum serializerType = serializerTypeMap.get(cacheName);
        if (serializerType == RedisSerializerEnum.NATIVE) {
            return serializer.serialize2Byte(obj);
        } else if (serializerType == RedisSerializerEnum.XML) {
            String xml = serializer.serialize2Xml(obj);
            return xml.getBytes(charset);
        } else if (serializerType == RedisSerializerEnum.JSON) {
            String json = serializer.serialize2Json(obj);
            return json.getBytes(charset);
        } else {
            // An unregistered cache accepts only String values: "abc" is stored as its UTF-8 bytes
            // and read back as "abc" by deSerializeFromByte, and any other value throws.
            if(obj instanceof String){
                return  ((String)obj).getBytes(charset);
            }else{
                throw new RuntimeException("cacheName 的 value 值无法序列化!!!");
            }

        }
    }

    /**
     * 反序列化成缓存对象
     * 
     * @param cacheName 缓存项
     * @param bytes 需要反序列化的内容
     * @return
     */
    @SuppressWarnings("unchecked")
    public <T> T deSerializeFromByte(String cacheName, byte[] bytes) {
        RedisSerializerEnum serializerType = serializerTypeMap.get(cacheName);
        if (serializerType == RedisSerializerEnum.NATIVE) {
            return (T) serializer.deSerializeFromByte(bytes);
        } else if (serializerType == RedisSerializerEnum.XML) {
            String xml = new String(bytes, charset);
            return (T) serializer.deSerializeFromXml(xml);
        } else if (serializerType == RedisSerializerEnum.JSON) {
            String json = new String(bytes, charset);
            return (T) serializer.deSerializeFromJson(json);
        } else { // default: plain string
            return (T) new String(bytes, charset); 
        }
    }

    /**
     * Returns the live map, so entries the caller puts change how later calls encode and decode.
     */
    public Map<String, RedisSerializerEnum> getSerializerTypeMap() {
        return serializerTypeMap;
    }


}

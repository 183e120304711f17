package com.ralreno.jcfx.cache;

import com.ralreno.jcfx.cache.config.CacheManagerInfo;

import java.util.Map;

/**
 * 缓存操作接口
 * <p>
 * 1)可以有多个缓存实例 2)实现类必须包含无参构造函数，调用init初始化，调用stop释放资源
 * </p>
 * 
 */
public interface ICache {

    /**
     * 获取缓存实例名字
     * 
     * @return
     */
    public String getName();

    /**
     * 设置缓存实例名字
     */
    public void setName(String name);

    /**
     * 初始化
     * 
     * @param cacheManagerInfo
     *            缓存管理器配置信息
     * @param cacheEngine
     *            缓存引擎配置信息，包含本缓存的参数信息
     */
    public void init(CacheManagerInfo cacheManagerInfo, CacheManagerInfo.CacheEngines.CacheEngine cacheEngine);

    /**
     * 停掉缓存
     */
    public void stop();

    /**
     * 根据键值获取缓存内容
     * 
     * @param key
     * @return
     */
    public <T> T get(String cacheName, Object key);

    /**
     * 获取缓存预热全集数据
     * 
     * @param cacheName
     * @return
     */
    @SuppressWarnings("unchecked")
    public Map<Object, Object> getAll(String cacheName);

    /**
     * 添加/覆盖一个缓存对象。
     * 传入缓存对象，缓存过期时间
     * 
     * @param cacheName
     *            缓存名字
     * @param key
     *            缓存的键
     * @param value
     *            缓存的值
     */
    public boolean put(String cacheName, Object key, Object value, long expiryTime);

    /**
     * 添加/覆盖一个缓存对象。
     * 传入缓存对象
     * 
     * @param cacheName
     *            缓存名字
     * @param key
     *            缓存的键
     * @param value
     *            缓存的值
     */
    public boolean put(String cacheName, Object key, Object value);
    
    /**
     * 删除缓存数据
     * 
     * @param cacheName
     *            缓存名字
     * @param key
     *            缓存的键
     * @return 是否成功
     */
    public boolean remove(String cacheName, Object key, long expiryTime);

    /**
     * 删除缓存数据
     * 
     * @param cacheName
     *            缓存名字
     * @return 是否成功
     */
    public boolean remove(String cacheName);
}

/*
 * Builds cache engines by reflection from an XML configuration read with JAXB, registers each
 * named cache item against its engine, and routes get, put and remove calls for a cache name to an
 * ordered list of engines. The list starts with the item's own engine followed by any extra
 * engines named in its params; reads stop at the first hit and copy it back into the first engine,
 * while writes and removals go to every engine. getInstance() keeps one shared manager, whereas
 * getInstance with a non-null config builds a separate one each time.
 */
package com.ralreno.jcfx.cache;

import com.ralreno.jcf.core.ErrorCode;
import com.ralreno.jcf.core.exception.AppException;
import com.ralreno.jcf.core.exception.BusiException;
import com.ralreno.jcfx.cache.config.CacheManagerInfo;
import com.ralreno.jcfx.cache.config.Param;
import com.ralreno.jcfx.util.JaxbUtil;
import com.ralreno.jcfx.util.StringUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 缓存管理对象
 * <p>
 * 通过传入的对象类型决定调用那种缓存管理器
 * </p>
 * 
 * 
 */
public final class CacheManager {

    private final Logger logger = LoggerFactory.getLogger(getClass());
    
    /** 缓存单例对象 */
    private static CacheManager cacheManager = null;

    /** 缓存引擎注册信息 */
    private Map<String, ICache> cacheEngines = new HashMap<String, ICache>();

    /** 缓存项注册信息 */
    private Map<String, CacheManagerInfo.CacheItems.CacheItem> cacheItems = new HashMap<String, CacheManagerInfo.CacheItems.CacheItem>();

    /**
     * Default config location, used when getCacheManagerInfo is given null or an empty name; it is
     * passed through StringUtil.formatFilePath before being opened as a file.
     */
    private static final String CONFIG_FILE = "classpath:cfgcache.xml";

    /**
     * Param names with this prefix, for example cacheEngine1 or cacheEngine2, each add one more
     * engine to a cache item's engine list.
     */
    public static final String PARAM_LEVEL_CACHE_ENGINE = "cacheEngine";

    public static CacheManager getInstance(CacheManagerInfo cacheManagerInfo) {
        if (cacheManagerInfo == null) {
            return getInstance();
        }
        // Not stored in the singleton field, so the result is independent of the shared instance
        // returned by getInstance().
        return new CacheManager(cacheManagerInfo);
    }

    public ICache getCacheEngines(String cacheEngineName) {
        return cacheEngines.get(cacheEngineName);
    }

    /**
     * 
     * @param cacheManagerInfo
     */
    private CacheManager(CacheManagerInfo cacheManagerInfo) {

        if (logger.isDebugEnabled()) {
            logger.debug("初始化缓存管理器,配置信息" + cacheManagerInfo);
        }
        // Engines are registered first because the item loop below checks each item's engine name
        // against this map.
        for (CacheManagerInfo.CacheEngines.CacheEngine cacheEngine : cacheManagerInfo.getCacheEngines().getCacheEngine()) {
            String engineName = cacheEngine.getEngineName();
            String implName = cacheEngine.getImplClass();
            try {
                if (logger.isDebugEnabled()) {
                    logger.debug("初始化缓存引擎开始,[engineName]=" + engineName + ",[implName]=" + implName);
                }
                // The implementation needs an accessible no-argument constructor; a missing class
                // or failed instantiation is logged and rethrown as 900505, aborting the whole
                // manager. An engine name repeated in the config replaces the earlier entry in the
                // map.
                ICache engineImpl = (ICache) Class.forName(implName).newInstance();
                // 名字
                engineImpl.setName(engineName);
                // 初始化
                engineImpl.init(cacheManagerInfo, cacheEngine);
                // 加入
                cacheEngines.put(engineName, engineImpl);
                if (logger.isDebugEnabled()) {
                    logger.debug("缓存引擎[engineName]=" + engineName + "启动成功");
                }
            }catch (InstantiationException e) {
                logger.error("缓存引擎[engineName]=" + engineName + "启动失败", e);
                throw ErrorCode.ne(AppException.class,e,"900505", "缓存引擎异常: " + engineName + "," +  implName);
            }catch (IllegalAccessException e) {
                logger.error("缓存引擎[engineName]=" + engineName + "启动失败", e);
                throw ErrorCode.ne(AppException.class,e,"900505", "缓存引擎异常: " + engineName + "," +  implName);
            }catch (ClassNotFoundException e) {
                logger.error("缓存引擎[engineName]=" + engineName + "启动失败", e);
                throw ErrorCode.ne(AppException.class,e,"900505", "缓存引擎异常: " + engineName + "," +  implName);
            }
        }

        // 缓存项引用
        for (CacheManagerInfo.CacheItems.CacheItem cacheItem : cacheManagerInfo.getCacheItems().getCacheItem()) {
            String engineName = cacheItem.getEngineName();
            String cacheName = cacheItem.getCacheName();
            // An item naming an unregistered engine fails construction with 900505; a repeated
            // cacheName keeps the last item.
            if (cacheEngines.containsKey(engineName)) {
                cacheItems.put(cacheName, cacheItem);
            } else {
                throw ErrorCode.ne(AppException.class,"900505", "NOT FOUND异常: " + cacheName + "," + engineName);
            }
        }
    }


    public static CacheManagerInfo getCacheManagerInfo(String inConfigFile){
        String configFile = CONFIG_FILE;
        if(!StringUtil.isEmptyOrNull(inConfigFile)){
            configFile = inConfigFile;
        }
        String realFilePath=StringUtil.formatFilePath(configFile);
        CacheManagerInfo cacheManagerInfo = null;
        try {
            // A missing file is rethrown as 900505 with the resolved path.
            cacheManagerInfo = JaxbUtil.unmarshal(CacheManagerInfo.class, new FileInputStream(realFilePath));
        } catch (FileNotFoundException e) {
            throw ErrorCode.ne(AppException.class,e,"900505", "获取缓存配置信息: " + realFilePath);
        }
        return cacheManagerInfo;
    }
    
    /**
     * 根据配置信息，加载对应的缓存引擎
     * 
     * @param cacheName
     * @return
     */
    private List<ICache> loadCache(String cacheName) {

        // Result order matters: index 0 is the item's own engine and the rest follow param order,
        // e.g. an item on engine local with param cacheEngine1=remote gives [local, remote].
        List<ICache> cacheEngineList = new ArrayList<ICache>(2);
        CacheManagerInfo.CacheItems.CacheItem cacheItem = cacheItems.get(cacheName);
        // An unknown cacheName throws BusiException rather than returning an empty list, so get,
        // getAll, put and remove all throw for it.
        if (cacheItem == null) {
        	throw new BusiException("900505", "根据大类加载缓存: " + cacheName);
        }
        String cacheType = cacheItem.getEngineName();
        ICache iCache = cacheEngines.get(cacheType);
        if (iCache == null) {
        	throw new BusiException("900505", "根据大类加载缓存: " + cacheName + "," +  cacheType);
        }
        cacheEngineList.add(iCache);
        if (cacheItem.getParams() != null) {
            for (Param param : cacheItem.getParams().getParam()) {
                // Params whose names lack the prefix are ignored here; a named engine that is not
                // registered throws.
                if (param.getName().startsWith(PARAM_LEVEL_CACHE_ENGINE)) {
                    String levelCacheEngineName = param.getValue();
                    iCache = cacheEngines.get(levelCacheEngineName);
                    if (iCache == null) {
                    	throw new BusiException("900505", "根据大类加载缓存: " + cacheName + "," +  cacheType);
                    }
                    cacheEngineList.add(iCache);
                }
            }
        }
        return cacheEngineList;
    }

    /**
     * 单例方式调用
     * @see {@link CacheManager}
     * @return
     */
    public static synchronized CacheManager getInstance() {
        // On first use this loads the default config file. Synchronized, so that concurrent first
        // calls build one manager.
        if (cacheManager == null) {
            cacheManager = getInstance(getCacheManagerInfo(null));
        }
        return cacheManager;
    }

    /**
     * 获取缓存内容
     * 
     * @param cacheName
     * @param key
     * @return
     */
    @SuppressWarnings("unchecked")
    public <T> T get(String cacheName, Object key) {
        if (logger.isDebugEnabled()) {
            logger.debug("调用方法【get】开始，入参：[cacheName]=" + cacheName + ", [key]=" + key );
        }
        Object result = null; 
        List<ICache> cacheList = loadCache(cacheName);
        // Engines are tried in list order and the first non-null value wins; an exception from one
        // engine is logged and the next one is tried, and if all miss or fail the result is null.
        for(int i = 0; i < cacheList.size(); i++) {
        	ICache cache = cacheList.get(i);
        	try {
              	result = cache.get(cacheName, key);
              	if(result != null) {
              		// A hit below the first engine is written back into engine 0 with the
              		// no-expiry put, so with [local, remote] a remote hit is stored in local for
              		// the next read.
              		if(i>0) {
        	         	cacheList.get(0).put(cacheName, key, result);; 
              		}
              		break;
              	}
        	} catch (Exception e) {
        		e.printStackTrace();
        		logger.warn("读取缓存异常", new BusiException("900505", "读取缓存异常: " + cache.getName() + "," + cacheName));
            }
        }
        if (logger.isDebugEnabled()) {
            logger.debug("调用方法【get】结束，出差参：[result]=" + result);
        }
        return (T)result;
    }

    /**
     * 获取缓存内容
     * 
     * @param cacheName
     */
    public Map getAll(String cacheName) {
        // Only the first engine is consulted; an exception from it is logged and the method
        // returns null.
        ICache cache = loadCache(cacheName).get(0);
        try {
        	return cache.getAll(cacheName);
        } catch (Exception e) {
        	e.printStackTrace();
        	logger.warn("获取缓存全集异常", new BusiException("900505", "读取缓存异常: " + cache.getName() + "," +  cacheName));
        }

        return null;
    }

    /**
     * 传入缓存对象，缓存过期时间
     * 
     * @param cacheName
     * @param key
     * @param value
     * @return
     */
    public boolean put(String cacheName, Object key, Object value, long expiryTime) {
        boolean cacheResult = false;
        // Every engine receives the write, and the returned flag is that of the last engine only:
        // with [local, remote], local failing and remote returning true yields true.
        for (ICache cache : loadCache(cacheName)) {
            try {
            	cacheResult = cache.put(cacheName, key, value, expiryTime);
            } catch (Exception e) {
            	e.printStackTrace();
            	logger.warn("保存缓存异常", new BusiException("900505", "读取缓存异常: " + cache.getName() + "," +  cacheName));
            	cacheResult = false;
            }
        }
        return cacheResult;
    }
    
    /**
     * 传入缓存对象
     * 
     * @param cacheName
     * @param key
     * @param value
     * @return
     */
    public boolean put(String cacheName, Object key, Object value) {
        boolean cacheResult = false;
        // Same fan-out as the expiring put; the result again reflects only the last engine.
        for (ICache cache : loadCache(cacheName)) {
            try {
            	cacheResult = cache.put(cacheName, key, value);
            } catch (Exception e) {
            	e.printStackTrace();
            	logger.warn("保存缓存异常", new BusiException("900505", "读取缓存异常: " + cache.getName() + "," +  cacheName));
            	cacheResult = false;
            }
        }
        return cacheResult;
    }

    /**
     * 指定缓存删除时间
     * 
     * @param cacheName
     * @param key
     * @return
     */
    public boolean remove(String cacheName, Object key, long expiryTime) {
        boolean removeResult = false;
        for (ICache cache : loadCache(cacheName)) {
            // No exception handling here, so an engine that throws stops the removal for the
            // engines after it.
            removeResult =cache.remove(cacheName, key, expiryTime);
        }
        return removeResult;
    }
    
    /**
     * 直接删除缓存
     * 
     * @param cacheName
     * @param key
     * @return
     */
    public boolean remove(String cacheName, Object key) {
        // Delegates with an expiry of 0L; what 0 means is decided by each ICache implementation.
        return remove(cacheName, key, 0L);
    }
    
    /**
     * 删除缓存集合大类
     * 
     * @param cacheName
     * @return
     */
    public boolean remove(String cacheName) {
        boolean removeResult = false;
        for (ICache cache : loadCache(cacheName)) {
            removeResult =cache.remove(cacheName);
        }
        return removeResult;
    }

    /**
     * 停止缓存引擎
     */
    @SuppressWarnings("unchecked")
    public void stop() {
        // Stops every registered engine but leaves the engine and item maps and the singleton
        // field unchanged.
        Iterator i = cacheEngines.entrySet().iterator();

        while (i.hasNext()) {
            Map.Entry<String, ICache> entry = (Map.Entry<String, ICache>) i.next();
            ICache value = entry.getValue();
            value.stop();
        }
    }

}

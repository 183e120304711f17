/*
 * Builds and holds one JedisCluster client for the process from the properties read under the name
 * "redis". The singleton is created when the class is first initialised, and its constructor calls
 * init, which under a lock reads pool limits, timeouts and the host list and then constructs the
 * client. Callers fetch the client through getRedisCluster, which returns null if init failed.
 */
package com.ralreno.jcfx.cache.redis;

import com.ralreno.jcf.core.ErrorCode;
import com.ralreno.jcf.core.exception.AppException;
import com.ralreno.jcfx.util.PropertiesUtil;

import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.pool2.impl.GenericObjectPoolConfig;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import redis.clients.jedis.HostAndPort;
import redis.clients.jedis.JedisCluster;

/**
 * Redis分布式.
 * 
 * 
 */
public class RedisClusterPool {

    private final Logger logger = LoggerFactory.getLogger(getClass());


    /**
     * Name handed to PropertiesUtil.readPropertyFile; the keys below are looked up in the
     * Properties it returns.
     */
    private static final String CONFIG_FILE_NAME = "redis";
    private static final String REDIS_POOL_MAXACTIVE = "redis.pool.maxActive";
    private static final String REDIS_POOL_MAXIDLE = "redis.pool.maxIdle";
    private static final String REDIS_POOL_MINIDLE = "redis.pool.minIdle";
    private static final String REDIS_POOL_MAXWAIT = "redis.pool.maxWaitMillis";
    private static final String REDIS_POOL_TESTONBORROW = "redis.pool.testOnBorrow";
    private static final String REDIS_POOL_TESTWHILEIDLE = "redis.pool.testWhileIdle";
    private static final String REDIS_POOL_TESTONRETURN = "redis.pool.testOnReturn";
    private static final String CACHE_HOST = "redis.host";
    private static final String REDIS_CONNECTION_TIMEOUT = "redis.connectionTimeout";
    private static final String REDIS_SO_TIMEOUT = "redis.soTimeout";
    private static final String REDIS_MAXREDIRECTIONS = "redis.maxRedirections";

    /**
     * Created during class initialisation; the instance fields, including lock, are set before the
     * constructor body calls init.
     */
    private static RedisClusterPool instance = new RedisClusterPool();
    private Lock lock = new ReentrantLock();
    private JedisCluster jedisCluster = null;

    /**
     * Constructor
     */
    private RedisClusterPool() {
        init();
    }

    /**
     * 管理器唯一实例方法
     *
     * @return 连接池实例
     */
    public static RedisClusterPool getInstance() {
        return instance;
    }

    /**
     * 初始化连接池配置信息
     */
    public void init() {
        lock.lock();
        try {
            // Prevents a second client when init is called again after the constructor; holding
            // the lock makes the null check and the assignment one step.
            if (jedisCluster != null) {
                logger.warn("jedisCluster 实例的连接池 已经初始化 ! ");
                return;
            }
            GenericObjectPoolConfig poolCfg = new GenericObjectPoolConfig();
            Properties properties = PropertiesUtil.readPropertyFile(CONFIG_FILE_NAME);

            // Defaults: maxTotal is 500, and maxIdle falls back to the maxTotal string, so with
            // neither key set both are 500.
            String maxTotal = properties.getProperty(REDIS_POOL_MAXACTIVE) ==null ? "500" : properties.getProperty(REDIS_POOL_MAXACTIVE);
            poolCfg.setMaxTotal(Integer.parseInt(maxTotal));

            String maxIdle = properties.getProperty(REDIS_POOL_MAXIDLE) ==null ? maxTotal : properties.getProperty(REDIS_POOL_MAXIDLE);
            poolCfg.setMaxIdle(Integer.parseInt(maxIdle));

            // Optional settings are applied only when present; otherwise GenericObjectPoolConfig
            // keeps its own defaults.
            String maxWaitMillis = properties.getProperty(REDIS_POOL_MAXWAIT);
            if (maxWaitMillis != null) {
                poolCfg.setMaxWaitMillis(Integer.parseInt(maxWaitMillis));
            }

            String testOnBorrow = properties.getProperty(REDIS_POOL_TESTONBORROW);
            if (testOnBorrow != null) {
                poolCfg.setTestOnBorrow(Boolean.parseBoolean(testOnBorrow));
            }

            String testOnReturn = properties.getProperty(REDIS_POOL_TESTONRETURN);
            if (testOnReturn != null) {
                poolCfg.setTestOnReturn(Boolean.parseBoolean(testOnReturn));
            }

            String testWhileIdle = properties.getProperty(REDIS_POOL_TESTWHILEIDLE);
            if (testWhileIdle != null) {
                poolCfg.setTestWhileIdle(Boolean.parseBoolean(testWhileIdle));
            }
            
            String cacheHostStr = properties.getProperty(CACHE_HOST);
            if(cacheHostStr == null){
                throw ErrorCode.ne(AppException.class, "900508", "redis host is null!");
            }
            Set<HostAndPort> jedisClusterNodes = new HashSet<HostAndPort>();
            // The host list is comma-separated host:port pairs, so "hostA:7000,hostB:7001" gives
            // two nodes; an entry without a colon throws when index 1 is read.
            for(String string : cacheHostStr.split(",")){
                HostAndPort hostAndPort = new HostAndPort(string.split(":")[0], Integer.parseInt(string.split(":")[1]));
                jedisClusterNodes.add(hostAndPort);
            }
            
            // Both timeouts default to 3000 and redirections to 5 when unset, and they are passed
            // to JedisCluster in that order.
            String connectionTimeout = properties.getProperty(REDIS_CONNECTION_TIMEOUT)==null ? "3000" : properties.getProperty(REDIS_CONNECTION_TIMEOUT);
            String soTimeout = properties.getProperty(REDIS_SO_TIMEOUT)==null ?  "3000" : properties.getProperty(REDIS_SO_TIMEOUT);
            String maxRedirections = properties.getProperty(REDIS_MAXREDIRECTIONS)==null ? "5" : properties.getProperty(REDIS_MAXREDIRECTIONS);
            this.jedisCluster = new JedisCluster(jedisClusterNodes, Integer.parseInt(connectionTimeout), Integer.parseInt(soTimeout), Integer.parseInt(maxRedirections), poolCfg);
            
        } catch (Exception e) {
            // Exceptions from the block are printed and not rethrown, so a bad configuration
            // leaves jedisCluster null, and finally still releases the lock.
            e.printStackTrace();
        } finally {
            lock.unlock();
        }

    }

    public JedisCluster getRedisCluster() {
        return jedisCluster;
    }

}

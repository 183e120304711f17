package com.ralreno.jcfx.i18n;

import com.ralreno.jcfx.cache.redis.RedisClusterPool;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import redis.clients.jedis.JedisCluster;

/**
 * redis lock 支持多台集群机器使用
 */
public abstract class RedisLock {

    static final Logger logger          = LoggerFactory.getLogger(RedisLock.class);
	
    /**
     * The cluster client is fetched once, when the class loads, and shared by all callers.
     */
    static JedisCluster jedisCluster =RedisClusterPool.getInstance().getRedisCluster();
	

	//根据type+key等待直到锁定，lock
	public static void addLock(String lockType, String lockKey) {
		try{//锁的过期时间为1800秒
		// The lock is the key control hash name + "_$" + type + "$" + key, as a hash field cannot expire.
		String lockKeyName="_$"+lockType+"$"+lockKey;
		int i=0;
		// Retries every 10 ms and throws after about 600 tries, roughly 6 seconds plus Redis round
		// trips. An interrupt is logged and waiting continues.
		while(!setNX(I18nConstants.REDIS_CONTROL_HASH_CACHE, lockKeyName,"1",1800)){
			try {
				i++;
				Thread.sleep(10);//休眠10毫秒
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if(i>60*10)
			{
				throw new RuntimeException("redis lock!keyName="+lockKeyName);
			}
		}
		}catch(RuntimeException e){
			throw e;
		}
		 logger.info("----------addLock finish!--------");//lock
	}
	
	//根据type+key直接释放锁，释放失败时抛出异常
	public static void unLock(String lockType, String lockKey) {
		try{
		String lockKeyName="_$"+lockType+"$"+lockKey;
		// A lock that has expired is already released, so no key deleted counts as released too.
		boolean isSucceed = jedisCluster.del(I18nConstants.REDIS_CONTROL_HASH_CACHE + lockKeyName) >= 0L;
		
		if(!isSucceed){
		    throw new RuntimeException("error:remove redis lock!keyName="+lockKeyName);
		    }
		}catch(RuntimeException e){
			throw e;
		}
	   logger.info("----------unLock finish!--------");//lock
	}
	
	
	/**
	 * setnx on the key cacheName + key returns 0 when it already exists, meaning the lock is held.
	 */
	public static boolean setNX(String cacheName,String key, String value, int timeout) {
		long succ = jedisCluster.setnx(cacheName + key, value); 
		if(0L == succ) { return false; }
		
		if (timeout > 0) {
			jedisCluster.expire(cacheName + key, timeout);
		}	
		return true;
	}
}

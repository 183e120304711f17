/*
 * Keeps translated text in two layers: a Redis data hash rebuilt from the business data source,
 * and a per-JVM local cache that getI18nName reads. A version string in the Redis control hash
 * ties the two layers together. At startup webInit runs under a Redis lock, rebuilds Redis when no
 * version exists, and then copies the Redis hash into the local cache. initRedis rebuilds while
 * holding both a monitor on this instance and a Redis write lock, and it writes a new version only
 * after the entries are stored. DataCheckTask, scheduled by init, reloads the local cache when the
 * Redis version differs from localVersion.
 */
package com.ralreno.jcfx.i18n;

import com.ralreno.jcf.context.LocalContextFactory;
import com.ralreno.jcfx.cache.CacheManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class I18nDataOperate {
	
	private final Logger logger = LoggerFactory.getLogger(getClass());
	//HashMap类型,批次锁key
		private static final String prefix_lock_type   = "jcfi18n_tab";
		//初始化锁 需要在初始化完成后释放 闭锁
		private static final String prefix_lock_init = "jcfi18n_t_item_base_lock1";
		//开启数据库记录写入锁,数据库写入完成后统一释放
		private static final String prefix_lock_write = "jcfi18n_t_item_base_lock2";
		
		//版本号控制redis对象key
		private static final String prefix_version = "jcfi18n_t_item_base_version";
	
		//volatile修饰 修改后线程之间能保持可见;
		 //为NULL表示本地缓存尚未加载
		 volatile String localVersion = null;
		 
		 /**
		  * Both values are in seconds and are read only when init schedules the task, so the
		  * setters have to run before init.
		  */
		 private int initialDelay; //延迟启动时间
		 private int period; //执行时间间隔
		
		 //任务调度延时器
		 private ScheduledExecutorService executor = null;
		 
		private void init() {
			// One thread runs the checks, and scheduleWithFixedDelay measures the delay from the
			// end of one run to the start of the next, so a slow reload does not overlap the next
			// check.
			executor = Executors.newScheduledThreadPool(1);
			 //定时检查Redis版本变更并更新本地jvm缓存
			 executor.scheduleWithFixedDelay(new DataCheckTask(), initialDelay, period, TimeUnit.SECONDS);
			 logger.info("===========定时刷新JVM进程启动 at " + new Date());
		}
		 
		private void shutdown(){
			//关闭任务调度 0-停掉定时器任务
			logger.info("---ScheduledExecutor shutdown begin---");
			if (executor != null && !executor.isTerminated()) {
				// shutdown lets a check already running finish but starts no new runs.
				executor.shutdown();
			}
			logger.info("---ScheduledExecutor shutdown end----");
		}
		
		//异常情况进行清除表 版本和jcfi表所有数据
		public boolean errorClearAll()
		{ 
			// Removing the version field means the next webInit finds no version and rebuilds the
			// Redis data hash from the source instead of loading whatever is left.
			boolean isSucceed = false;
			//清除版本表
			isSucceed = CacheManager.getInstance().remove(I18nConstants.REDIS_CONTROL_HASH_CACHE, prefix_version);
			//清除数据表
			isSucceed = CacheManager.getInstance().remove(I18nConstants.REDIS_DATA_HASH_CACHE);
			logger.warn("----new redis:remove  jcfi18n version is ----"+isSucceed);
			
			return isSucceed;
		}
		
		//web启动时初始化
		public boolean webInit(){
			logger.info("----web init:loading i18n data----");
			boolean isSucceed = false;
			// This is the init lock key, while initRedis takes the separate write lock key, so the
			// nested lock inside this block does not wait on itself. addLock gives up after
			// roughly six seconds of 10 ms retries; it throws before the try is entered, so no
			// unlock is attempted for a lock that was never held.
			RedisLock.addLock( prefix_lock_type,prefix_lock_init );
			try{
				String lastVersion=getRedisVersion();
				logger.info("----web init:lastVersion is ----"+lastVersion);
				if ( lastVersion == null ) {
					//redis不存在版本，初始化redis记录
					isSucceed = initRedis(false);
					logger.info("----web init:initRedis finish ----");
					if(isSucceed){
						//装载本地缓存
						Map<String,Object> m= getAllRedisData();
						isSucceed = flushAllLocalCache(m);
						logger.info("----web init:flushAllLocalCache finish ----");
					}
					// Re-read because initRedis wrote a new version. The version is recorded only
					// after a successful rebuild and local load; otherwise localVersion stays null,
					// getI18nName keeps returning the notice and DataCheckTask retries the load.
					lastVersion=getRedisVersion();
					if(isSucceed){
						localVersion = lastVersion;
						logger.info("----web init:set localVersion finish ----");
					}
				} else {// redis存在数据，更新本地JVM缓存
					//装载本地内存
					Map<String,Object> m= getAllRedisData();
					logger.info("----web init:getAllRedisData finish ----");
					isSucceed = flushAllLocalCache(m);
					logger.info("----web init:flushAllLocalCache finish ----");
					
					if(isSucceed){
						localVersion = lastVersion;
						logger.info("----web init:set localVersion finish ----");
					}
				}
			}finally{
				RedisLock.unLock( prefix_lock_type, prefix_lock_init );
			}
			logger.info("----web init:loading i18n data finish!----");
			return isSucceed;
		}
		
		//根据关键字获取本地JVM缓存
		public String getI18nName(String key){
			String i18nResult = "";
			// Until the first load succeeds, every key gets this notice text; it is non-null and
			// non-blank, so callers that substitute such results put the notice into their output.
			if(null == localVersion){//本地缓存尚未加载，返回提示信息
				i18nResult = "--i18n data not load ,please wait...--";
			}else{
				// Keys have the layout language + CACH_KEY_SPLIT + code; a key missing locally
				// returns whatever CacheManager gives for it.
				i18nResult = (String) CacheManager.getInstance().get(I18nConstants.CACH_NAME, key);
			}
			return i18nResult;
		}
		
		//手工刷新Redis缓存
		public boolean manualFlushAllRedisCache()
		{
			// A forced rebuild clears and reloads the Redis hash and writes a new version, but
			// leaves the local cache and localVersion untouched; DataCheckTask picks up the change
			// on its next run.
			boolean isSucceed = initRedis(true);
			logger.info("----manualFlushAllRedisCache:flush ----");
			if(isSucceed){
				logger.info("----manualFlushAllRedisCache:flush succeed ----");
			}else{
				logger.error("----error:manualFlushAllRedisCache:flush fail ----");
			}
			
			return isSucceed;
		}
		
		private void cronFlushAllRedisCache() {
		}
		
		private void add() {
		}

		private void delete() {
			
		}

		private void update() {
			
		}
		
		//获取Redis的版本号信息
		private String getRedisVersion() {
			// null means no version has been written, which webInit and initRedis treat as the
			// trigger for a rebuild.
			return (String)CacheManager.getInstance().get(I18nConstants.REDIS_CONTROL_HASH_CACHE, prefix_version);
		}
		//写入新版本号信息至Redis
		private boolean updateRedisVersion(String version){
			return CacheManager.getInstance().put(I18nConstants.REDIS_CONTROL_HASH_CACHE, prefix_version, version);
		}
			
		//数据从数据库从新更新到Redis缓存里，维度：批次
		//isForceFlush-参数强制刷新  当true的时候版本突变重新刷新
		private boolean initRedis(boolean isForceFlush) {
					
		    boolean isSucceed = false;
			// This first read, taken without locking, lets the common case (version present, no
			// force) return true at once.
			String lastVersion=getRedisVersion();
			if ( lastVersion != null && !isForceFlush ) {
				isSucceed = true;
			} else {//0-当前版本号为null(没有进行执行redisVersion) 1-马上要去刷新版本
				synchronized( this ) {//2-这里必须是还是互斥锁一个个参与进行
					// Re-read after entering the monitor, so a second thread of this JVM that
					// waited here skips a rebuild the first thread already finished.
					lastVersion=getRedisVersion();
					//3-刷新redis版本号
					if ( lastVersion == null || isForceFlush ) {
						//开启数据库记录写入锁,数据库写入完成后统一释放
						RedisLock.addLock(prefix_lock_type, prefix_lock_write);
						// If getAllI18nDataFromBusi throws, the finally still releases the write
						// lock and the exception passes on to the caller.
						try{
						//---4.清除Redis的旧的数据表---从数据库中查询并重建到Redis缓存，写入锁
						     isSucceed = CacheManager.getInstance().remove(I18nConstants.REDIS_DATA_HASH_CACHE);
						logger.info("remove cacheName="+I18nConstants.REDIS_DATA_HASH_CACHE);
						// If the old hash cannot be removed, nothing is written and no version is
						// set.
						if (isSucceed){
							
							//---5.查询所有Code对象---
							String key = "";
								//获取国际化数据
							List<I18nBean> list = getAllI18nDataFromBusi();
								
								//---6.成功，批量写入Redis换成对象
								for (I18nBean bean : list){
									// Key layout is language + CACH_KEY_SPLIT + code, the same
									// layout callers build before getI18nName. One failed put fails
									// the rebuild. With an empty list, isSucceed keeps the removal
									// result and a new version is still written.
									key = bean.getLanguage() + I18nConstants.CACH_KEY_SPLIT +bean.getCode();
									isSucceed &= CacheManager.getInstance().put(I18nConstants.REDIS_DATA_HASH_CACHE, key, bean.getValue());
								}
								logger.info("put cacheName="+I18nConstants.REDIS_DATA_HASH_CACHE+", data size="+list.size());
							if (isSucceed){
								///---7.当Redis写入成功，更新新的版本号
								String version = getToday("yyyyMMddHHmmss");
								isSucceed = updateRedisVersion(version);
								logger.info("updateRedisVersion="+version);
							}
						}
					    }finally{
						   RedisLock.unLock(prefix_lock_type, prefix_lock_write);
					     }
						}
					}
			   }
			return isSucceed;
			}
		
		private Map<String,Object> getAllRedisData(){
			//从redis中加载所有缓存数据包含code与name
			return CacheManager.getInstance().getAll(I18nConstants.REDIS_DATA_HASH_CACHE);
		}
			
		
		private List<I18nBean> getAllI18nDataFromBusi(){
			List<I18nBean> result = new ArrayList<I18nBean>();
			String springId = I18nConstants.CACH_SPRINGID;
			// The bean is looked up by CACH_SPRINGID on each call and must be an I18nConfig, or
			// the cast fails.
			if (LocalContextFactory.getInstance().containsBean(springId)) {
				I18nConfig dataSvc = (I18nConfig) LocalContextFactory
						.getInstance().getBean(springId);
				result = dataSvc.loadData();
				logger.info("getAllI18nDataFromBusi 获得国际化数据完毕......");
			} else {
				logger.error("error:getAllI18nDataFromBusi 没有找到加载数据的spring bean!");
			    throw new RuntimeException("error:getAllI18nDataFromBusi 没有找到加载数据的spring bean!");
			}
			return result;
		}
			
		
		
		//将Redis里缓存的数据表更新刷新到JVM缓存里
		private boolean flushAllLocalCache(Map<String,Object> map){
			boolean isSucceed = true;
			// An empty Redis hash counts as success and leaves the local cache untouched,
			// including the stale-key sweep below. One failed write fails the whole load.
			if (map.isEmpty()) { return true; }
			
			Object localValue = null;
			Iterator it = map.entrySet().iterator();
			while(it.hasNext()){
			    Map.Entry<String, Object> entry = (Map.Entry<String, Object>) it.next();
			    String key = entry.getKey();
			    Object value = entry.getValue();
				// A key already present locally is removed before the new value is put, and both
				// results feed isSucceed.
				localValue = CacheManager.getInstance().get(I18nConstants.CACH_NAME, key);
				if (null == localValue) {
					isSucceed &= CacheManager.getInstance().put(I18nConstants.CACH_NAME, key, value);
					logger.info("flushAllLocalCache1 insert key="+key+",value="+value);
				} else {
			    	//更新
					isSucceed &= CacheManager.getInstance().remove(I18nConstants.CACH_NAME, key);
					isSucceed &= CacheManager.getInstance().put(I18nConstants.CACH_NAME, key, value);
			    	logger.info("flushAllLocalCache2 delete/insert key="+key+",value="+value);
			    }
			}	
			
			//清理
			if (isSucceed) {
				// Removes local keys no longer present in Redis, so deletions in the source reach
				// this JVM. It runs only when every put succeeded.
				// Iterates a copy, because remove changes the live local map.
				Map<String,Object>  localMap = new HashMap<String,Object>(CacheManager.getInstance().getAll(I18nConstants.CACH_NAME));
				  Iterator localIt = localMap.entrySet().iterator();
				  while(localIt.hasNext()){
					    Map.Entry<String, Object> entry = (Map.Entry<String, Object>) localIt.next();
					    String localKey = entry.getKey();
			
					    if (!map.containsKey(localKey)) {
					    	isSucceed &= CacheManager.getInstance().remove(I18nConstants.CACH_NAME, localKey) ;
					    	logger.info("-----flushAllLocalCache3 remove key="+localKey);
					    }
				  }
			}
			return isSucceed;
		}
			
		//根据指定的日期格式返回当天日期
		private String getToday(String format) {
			// A new formatter is built on each call, so no formatter instance is shared between
			// threads.
			Calendar cal = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			return sdf.format(cal.getTime());
		}
		
		//定时比较Redis版本与本地版本，不同时刷新本地JVM缓存
		public class DataCheckTask implements Runnable{			
			public void run(){				
				try {
					logger.info("----DataCheckTask:定时刷新JVM数据开始 ----");
					String lastVersion=getRedisVersion();
					logger.info("----DataCheckTask:lastVersion is " + lastVersion + ", localVersion is "+ localVersion);
					
					if (null != lastVersion){
					 // The condition reduces to localVersion being null or different from the
					 // Redis version; for example, a null local version with a Redis version set
					 // triggers a load, while equal strings skip it.
					 if ( (null != localVersion && !localVersion.equals( lastVersion ))
							|| localVersion == null ) {
							//重新执行初始化动作
							Map<String,Object> m= getAllRedisData();
							// A null or empty Redis hash skips the load and leaves localVersion
							// unchanged, so the next run tries again.
							if (null!=m && m.size() > 0){
								boolean isSucceed = flushAllLocalCache(m);
								logger.info("----DataCheckTask:flushAllLocalCache finish ----");
								if(isSucceed){
									localVersion = lastVersion;
									logger.info("----DataCheckTask:set localVersion ----");
								}
								logger.info("----DataCheckTask:版本不同，更新本地数据 finish ----");
							}else{logger.info("----DataCheckTask:redis not found data ----");}
							
					   	}else{
							logger.info("----DataCheckTask:版本相同，不触发数据加载动作 ----");
					   	}
				    }else{
				    	logger.warn("----DataCheckTask:redis version=null ----");
				    }
					
				} catch (Throwable ex) {				
					logger.error("----DataCheckTask:data定时任务发生异常，",ex);
				}
			}
		}
		
		public void setInitialDelay(int initialDelay) {
			this.initialDelay = initialDelay;
		}
		public void setPeriod(int period) {
			this.period = period;
		}
	
}

/*
 * Keeps error-code prompt texts in a static map copied from a Coherence cache group and fills
 * their %v placeholders on request. init loads the map once through synCfg. It then starts a
 * background thread that calls synCfg again at random intervals for the life of the process.
 * getPromptMsg looks a message up by error code and channel joined with "_".
 */
package com.ralreno.jcfx.error.impl;

import com.ralreno.jcf.JCFConstants;
import com.ralreno.jcfx.cache.coherence.CoherenceDao;
import com.ralreno.jcfx.cache.coherence.ICoherenceCache;
import com.ralreno.jcfx.error.IErrCodeMsg;
import com.ralreno.jcfx.service.IServiceEnvironment;
import com.ralreno.jcfx.util.StringUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * 错误码缓存实现类
 * 
 */

public class RetCodeCacheImpl implements IErrCodeMsg, IServiceEnvironment {

	/**
	 * Matches either a {$name} token or %v. Either one marks a message as needing parameters.
	 */
	private static Pattern errorPattern = Pattern.compile("\\{\\$\\w+\\}|(\\%v)");
	private static boolean isStarted = false;
	private static final Logger log = LoggerFactory.getLogger(RetCodeCacheImpl.class);
	/**
	 * Updated in place, so readers keep seeing entries while a sync runs.
	 */
	private static Map<String, String> codeMap = new ConcurrentHashMap<String, String>();
	private static ICoherenceCache coherenceCache = new CoherenceDao();
	private static String cachePrefix = JCFConstants.COHEERENCE_PREFIX_NAME;

	private static final String sep = "_";
	private static final String paraTag = "%v"; //参数占位符
	private static final String paraVSep = "`"; //参数间的分隔符

	@Override
	public synchronized void init() {
		// Once the flag is set, later calls return without starting another sync thread.
		if (isStarted) return;
		synCfg();
		Thread r = new Thread(

				new Runnable() {
					@Override
					public void run() {
						while (true) {
							try {
								// 随机休眠 1~2 倍的更新间隔（秒）后重新同步
								long sleeptime = (long) (JCFConstants.RETCODE_UPDATE_INTERVAL_UNIT * Math.random() + JCFConstants.RETCODE_UPDATE_INTERVAL_UNIT);
								TimeUnit.SECONDS.sleep(sleeptime);
								RetCodeCacheImpl.this.synCfg();
							} catch (Throwable e) {
								log.error("定时路由更新线程出错", e);
							}
						}
					}
				},

				"RetCodeCacheImpl");
		r.start();
		isStarted = true;
	}

	/**
	 * 从缓存同步错误码
	 */
	public synchronized void synCfg() {
		if (cachePrefix == null) {
			log.error("because cachePrefix is null ,can't load errcode from cache");
			return;
		}
		// Entries from the cache are added or overwritten first. Keys the cache no longer has are
		// then removed, so the map ends equal to the cache contents.
		Map<String, String> retmap = coherenceCache.getAll(cachePrefix.concat("errcode"));
		codeMap.putAll(retmap);
		Iterator<String> it = codeMap.keySet().iterator();
		while (it.hasNext()) {
			if (!retmap.containsKey(it.next())) {
				it.remove();
			}
		}
		retmap = null;
	}

	@Override
	public String getPromptMsg(String error_code, String channel_code, String params) {
		try {
			String paraValue[] = null;

			String msg = codeMap.get(error_code.concat(sep).concat(channel_code));
			msg = (msg == null ? "" : msg);

			//如果没有参数值且是需要参数的信息 则返回null
			if ((errorPattern.matcher(msg)).find() && StringUtil.isEmptyOrNull(params)) {
				return null;
			}

			// Values are split on the backtick and fill each %v in turn. Extra values are ignored
			// and unfilled %v stay. $ and \ in a value are kept as they are.
			if (params != null && params.trim().length() > 0) paraValue = params.split(paraVSep);

			//替换%v占位符
			if (paraValue != null && paraValue.length > 0) {
				// Example: "Limit %v exceeds %v" with "100`200" becomes "Limit 100 exceeds 200".
				for (int i = 0; i < paraValue.length; i++) {
					msg = msg.replaceFirst(paraTag, Matcher.quoteReplacement(paraValue[i]));
				}
			}

			return msg;
		} catch (Exception e) {
			log.error("获取错误码提示信息失败1002:", e);
			return "";
		}
	}
}

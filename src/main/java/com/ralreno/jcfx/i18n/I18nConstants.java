package com.ralreno.jcfx.i18n;

import com.ralreno.jcf.core.util.SystemUtils;

/**
 * 国际化常量
 * 
 *
 */
public interface I18nConstants {

	/**
	 * 翻译转换阶段，默认sql
	 */
	public static final String TRANS_PHASE = SystemUtils.getConfigByMap(
			"i18n.transPhase", I18nTransPhase.SQL.getCode());

	/**
	 * 缓存名称
	 */
	public static final String CACH_NAME = SystemUtils.getConfigByMap("i18n.localCacheName");

	/**
	 * 缓存key分隔符
	 */
	public static final String CACH_KEY_SPLIT = SystemUtils.getConfigByMap("i18n.cacheKeySplit");

	/**
	 * 国际化是否打开
	 */
	public static final boolean I18N_ENABLED = SystemUtils.getConfigByMapBoolean("i18n.enabled", false);


	
	/**
	 * json关键字，请求头中语言参数
	 */
	public static final String LANG = "LANG";	
	
	/** 
	 * springid
	 */
	public static final String CACH_SPRINGID = SystemUtils.getConfigByMap("i18n.cacheSpringId");

	/** 
	 * redis缓存数据
	 */
	public static final String REDIS_DATA_HASH_CACHE = SystemUtils.getConfigByMap("i18n.redis.dataCacheName");
	/** 
	 * redis缓存控制
	 */
    public static final String REDIS_CONTROL_HASH_CACHE = SystemUtils.getConfigByMap("i18n.redis.controlCacheName");

}

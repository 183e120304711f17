/*
 * Holds the HSF provider and consumer settings, plus fixed key names, as interface constants. Most
 * values are read once through SystemUtils config lookups when the interface is first initialized,
 * so later configuration changes are not seen. HSFProvider reads the registry, protocol, port,
 * thread, timeout, retry, load-balance, delay, group and monitor values from here to build and
 * export services. A failing lookup or parse here happens during class initialization, so it
 * surfaces wherever HSFConstants is first touched.
 */
package com.ralreno.jcfx.hsf;

import com.ralreno.jcf.core.util.SystemUtils;

public interface HSFConstants {
	
	String APP_NAME = SystemUtils.getConfigByMap("hsf.consumerAppName");
	String ZK_PROTOCOL = "zookeeper";
	String E2E_LOG = "e2e.log";
	
	String ZK_HOST = SystemUtils.getConfigByMap("hsf.zookeeper"); //加载配置
	String SERVICE_GROUP = SystemUtils.getConfigByMap("hsf.serviceGroup"); //加载配置
	/**
	 * Falls back to the hsf.serviceGroup value when hsf.serviceClientGroup is not configured.
	 */
	String SERVICE_CLIENT_GROUP = SystemUtils.getConfigByMap("hsf.serviceClientGroup", SystemUtils.getConfigByMap("hsf.serviceGroup"));
	String PROVIDER_PROTOCOL = SystemUtils.getConfigByMap("hsf.provider.protocol"); //加载配置
	/**
	 * A JVM system property hsf.provider.port takes priority over the config map, which defaults
	 * to "31001". Integer.parseInt throws NumberFormatException on a non-numeric value during
	 * interface initialization.
	 */
	int PROVIDER_PORT = Integer.parseInt(System.getProperty("hsf.provider.port",SystemUtils.getConfigByMap("hsf.provider.port", "31001"))); //加载配置
	String PROVIDER_HOST = SystemUtils.getConfigByMap("hsf.provider.host"); //加载配置
	int PROVIDER_THREADS = SystemUtils.getConfigByMapInt("hsf.provider.threads", 300); //加载配置
	/**
	 * Given in seconds: HSFProvider multiplies it by 1000, so the default 60 becomes 60000.
	 */
	int SERVICE_TIMEOUT = SystemUtils.getConfigByMapInt("hsf.service.timeout", 60); //加载配置
	int SERVICE_RETRIES = SystemUtils.getConfigByMapInt("hsf.service.retries", 0); //加载配置
	String SERVICE_LOADBALANCE = SystemUtils.getConfigByMap("hsf.service.loadbalance", "random"); //加载配置
	/**
	 * HSFProvider passes -1 through unchanged and multiplies any other value by 1000.
	 */
	int SERVICE_DELAY = SystemUtils.getConfigByMapInt("hsf.service.delay", -1); //加载配置
	/**
	 * Defaults to an empty string, which HSFProvider treats as no access log.
	 */
	String SERVICE_LOG_FILE = SystemUtils.getConfigByMap("hsf.protocol.accesslog", ""); //加载配置
	boolean AUTOREG = SystemUtils.getConfigByMapBoolean("hsf.autoreg", true); //加载配置
	boolean MONITOR = SystemUtils.getConfigByMapBoolean("hsf.monitor", false); //加载配置
	String CONSUMER_RESTURL = SystemUtils.getConfigByMap("hsf.consumer.resturl"); //加载配置

	boolean ONLYSCAN = SystemUtils.getConfigByMapBoolean("hsf.onlyscan", false);

	String CUR_INTER_SERVICE_NAME = "JCF_CUR_INTER_SERVICE_NAME";
	String RULE_CHECK_INIT = "0"; // 规则校验初始化
	String RULE_CHECK_RUN = "1"; // 规则校验执行
	String RULE_PROMPT_DATA = "RULE_PROMPT_DATA"; // 参数校验提示数据

	/* e2e log相关 */
	boolean IS_E2E_LOG = SystemUtils.getConfigByMapBoolean(E2E_LOG,false);	// 是否启动E2ELOG输出
	/**
	 * Null when e2e.logAddr is not configured, since no default is given.
	 */
	String E2E_LOG_ADDR = SystemUtils.getConfigByMap("e2e.logAddr"); 		// e2elog保存地址
	String E2E_LOG_APPENDER = SystemUtils.getConfigByMap("e2e.logAppender","flume");
	String E2E_LOG_ACCESS_APPENDER = SystemUtils.getConfigByMap("access.logAppender","jcfAccess");
	String E2E_LINK_TYPE = SystemUtils.getConfigByMap("e2e.linkType","B001");		// 链接类型
	String E2E_LOG_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";

	/* 紧急开关相关 */
	boolean IS_EMERG = SystemUtils.getConfigByMapBoolean("EMERG_SWITCH",false);	// 紧急开关

	/* 服务路由相关 */
	String SERVICE_ROUTECALL = "SERVICE_ROUTECALL";
	String PARENT_CALL_ID = "PARENT_CALL_ID";
	String TRACE_ID = "TRACE_ID";

	/* 更换服务转接相关 */
	boolean IS_TO5VERSION_SERVICE = SystemUtils.getConfigByMapBoolean("5version.service",false);
	String NO_TRANSACTION_BEAN = SystemUtils.getConfigByMap("no_transaction_bean");

	/* 多环境配置相关 */
	String ENV_PROFILES = SystemUtils.getConfigByMap("busi.profiles.active", "");		// 多环境标识
	String PROV_DEVELOPE_MODE = SystemUtils.getConfigByMap("prov.develope.mode","");	// 开发模式标识
	boolean IS_ENV_TENANT = SystemUtils.getConfigByMapBoolean("busi.tenant",false);				// 多租户识别
	boolean TENANT_READ_DEFAULT_BEAN = SystemUtils.getConfigByMapBoolean("busi.tenant.readDefaultBean",false);


	/* 服务路由相关配置*/
	public static String ROUTE_SERVICE_NAME = SystemUtils.getConfigByMap("route.service.name",
			"com_ralreno_ordersvc_common_atom_inter_IQryMasterServIdByServiceNoAoSvc_qryMasterServIdByServiceNo");


}

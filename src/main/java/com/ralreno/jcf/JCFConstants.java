/*
 * Shared constants, set once when the interface is first initialised: fixed keys and codes, plus
 * values loaded through SystemUtils configuration lookups, some with defaults. Values configured
 * in seconds are converted to milliseconds here. Text switches become booleans by exact comparison
 * with "true". An exception in any initialiser makes the interface fail to initialise.
 */
package com.ralreno.jcf;

import com.ralreno.jcf.core.util.SystemUtils;

import java.io.File;

public interface JCFConstants {

	public String ENCODING = SystemUtils
			.getConfigByMap("ENCODING");

	public String BODY = "BODY";	
	
	public String HEADER = "HEADER";

	public String SEPARATOR = File.separator;	
	
	public String CMD = "cmd";	

	public String DATA = "data";
	
	public String YES = "Y";
	
	public String NO = "N";
	
	public String SERVICE_NAMESPACE = SystemUtils
			.getConfigByMap("SERVICE_NAMESPACE");
	
	public String BEAN_NAME_PATTERN =  SystemUtils
			.getConfigByMap("BEAN_NAME_PATTERN");
	
	/**
	 * As a regular expression this matches either ", " or ";".
	 */
	public String BEAN_NAME_SEPARATOR =  ", |;";
	
	public String BEAN_NAME_WS = "_WS";
	
	//嵌入式数据库
	public String DB_NAME = SystemUtils.getConfigByMap("DB_NAME");
				
	public String DB_PATH = SystemUtils.getConfigByMap("DB_PATH");
			
	public String USER_NAME = SystemUtils.getConfigByMap("DB_USER_NAME");

	public String PASSWORD = SystemUtils.getConfigByMap("DB_PASSWORD");
	// bean 的服务状态
	public int BEAN_STATUS_ON = 0;

	public int BEAN_STATUS_OFF = 1;	
		
	//默认100，httpClient最大连接数
	public int HTTP_MAX_TOTAL_CONNECTIONS = SystemUtils.getConfigByMapInt("HTTP_MAX_TOTAL_CONNECTIONS",100);
	
	public int HTTP_CONN_PER_ROUTEBEAN = SystemUtils.getConfigByMapInt("HTTP_CONN_PER_ROUTEBEAN",20);
	//http连接超时时间(s)，默认5
	public int HTTP_CONN_TIME_OUT =  SystemUtils.getConfigByMapInt("HTTP_CONN_TIME_OUT",5) * 1000;
	//响应数据超时时间(s)，默认60
	public int HTTP_DATA_TIME_OUT = SystemUtils.getConfigByMapInt("HTTP_DATA_TIME_OUT",60) * 1000;
	//service.type为WS时所用，服务超时时间，(s)
	public int WS_CLIENT_TIME_OUT = Integer.parseInt(SystemUtils.getConfigByMap("WS_CLIENT_TIME_OUT")) * 1000;
	//业务数据统计 定时器，扫描主机情况
	public String SCAN_HOST_TIME = SystemUtils.getConfigByMap("SCAN_HOST_TIME");
	//另存一份数据开关 true 开启， false 关闭
	public String TIMES_SAVE_DATA = "TIMES_AOP_SAVE_DATA";
	// 另存 数据的时间，毫秒
	public long SAVA_DATA_TIME = 1000 * 60 * 2;
	//默认页面显示记录条数
	public int PAGE_SIZE = 15;
	//使用ibatis方式
	public int MONITOR_SQL_TYPE_IBATIS = 1;
	//使用jdbc方式
	public int MONITOR_SQL_TYPE_IJDBC = 2;
	public String PRE_DATASOURCE = "dataSource";
	//是否开启jmx监控 true 开启，false关闭
	public boolean JMX_MONITOR = "true".equals(SystemUtils.getConfigByMap("JMX_MONITOR"));
	
	/**
	 * Same rule as WS_CLIENT_TIME_OUT: there is no default, so the value must parse as an int.
	 */
	public int JMX_RMI_PORT = Integer.parseInt(SystemUtils.getConfigByMap("JMX_RMI_PORT"));
	//jdbc方式查询时限制条数
	public int JDBC_MAX_ROW = SystemUtils.getConfigByMapInt("JDBC_MAX_ROW",10000);
	
	/**
	 * Dotted package prefix, while APP_BASE_PACKAGE below defaults to an underscore form.
	 */
	public String PACKAGE_PREX = "com.ralreno";
	
	public String PRODUCTION_NAME = SystemUtils.getConfigByMap("PRODUCTION_NAME");
	
	public String BP_PATH = SystemUtils.getConfigByMap("BP_PATH");
	
	public String RETURN_CODE = "RETURN_CODE";
	public String RETURN_MSG = "RETURN_MSG";
	public String USER_MSG = "USER_MSG";
	public String DETAIL_MSG = "DETAIL_MSG";
	public String PROMPT_MSG = "PROMPT_MSG";
	public String RUN_IP = "RUN_IP";
	public String OUT_DATA = "OUT_DATA";
	public String RETURNMSGLIST = "RETURNMSGLIST";
	
	/**
	 * Defaults to "hsf" and is lowercased, so a configured "WS" compares as "ws".
	 */
	public String SERVICE_TYPE = SystemUtils.getConfigByMap("service.type","hsf").toLowerCase();
	/**
	 * Read through the dynamic lookup with default "false", yet the result stays fixed once this
	 * field is initialised.
	 */
	public boolean DEBUG = "true".equals(SystemUtils.getDynConfigByMap("debug", "false"));
	public boolean LOG_BYSVC = "true".equals(SystemUtils.getConfigByMap("log.bysvc", "false"));
	public int VERSION = SystemUtils.getConfigByMapInt("VERSION", 250);
	public boolean CHECK_SERVICE_TYPE = "true".equals(SystemUtils.getConfigByMap("CHECK_SERVICE_TYPE", "false"));
	public String RETURN_MSG_SERVICE_NAME = SystemUtils.getConfigByMap("return.msg.service.name", "com_ralreno_basemng_atom_inter_rtmsg_IReturnMsgSvc_qryReturnMsg");
	public boolean BUSI_RULE_ENABLED = "true".equals(SystemUtils.getConfigByMap("BUSI_RULE_ENABLED", "false"));
	/**
	 * Unlike the flags above, this one is parsed by SystemUtils and defaults to true.
	 */
	public boolean CHECK_PARAM_JSON =  SystemUtils.getConfigByMapBoolean("check.param.json", true);
	/**
	 * Comma-separated list, "A1,B1" unless configured.
	 */
	public String ALL_DB_ID = SystemUtils.getConfigByMap("ALL_DB_ID","A1,B1");
	
	public boolean TRACE_CONNECTION = SystemUtils.getConfigByMapBoolean("trace.connection", false);
	public boolean USE_NULL_CONNECTION = SystemUtils.getConfigByMapBoolean("use.null.connection", false);
	public String RETURN_CHNKEY_SERVICE_NAME = SystemUtils.getConfigByMap("return.chnkey.service.name", "com_ralreno_basemng_atom_inter_rtmsg_IOutSystemSvc_qryOutSystem");
	public String THIRD_PARTY_ERROR_IMPL = "thirdPartyErrorImpl";	
	public String DYNAMIC_DATASOURCE_TEMPLATE_BEANID = SystemUtils.getConfigByMap("dynamic.datasource.template.beanid", "dynamicDataSourceTemplate");
	public String DBCP_DATASOURCE_TEMPLATE_ORACLE_DRIVER = SystemUtils.getConfigByMap("DBCP.DataSource.template.oracle.driver","oracle.jdbc.OracleDriver");
	public String DBCP_DATASOURCE_TEMPLATE_MYSQL_DRIVER = SystemUtils.getConfigByMap("DBCP.DataSource.template.mysql.driver","com.mysql.jdbc.Driver");
	public String WEB_APP_NAME = SystemUtils.getConfigByMap("web.app.name");
	public boolean ROUTE_USERPROXY_FLAG = "true".equals(SystemUtils.getConfigByMap("route.useproxy.flag","true"));
	public String RETCODE_FILE_PATH = SystemUtils.getConfigByMap("RETCODE.FILE.PATH");
	/**
	 * Both refresh intervals default to 1800 when not configured.
	 */
	public int ROUTEPATH_UPDATE_INTERVAL_UNIT = SystemUtils.getConfigByMapInt("routepath.update.interval",1800);
	public int RETCODE_UPDATE_INTERVAL_UNIT = SystemUtils.getConfigByMapInt("retcode.update.interval",1800);

	public String APP_BASE_PACKAGE = SystemUtils.getConfigByMap("APP.BASE.PACKAGE","com_ralreno");
	/**
	 * 缓存的前缀名
	 */
	public String COHEERENCE_PREFIX_NAME = SystemUtils.getConfigByMap("coherence.prefix.name");

}

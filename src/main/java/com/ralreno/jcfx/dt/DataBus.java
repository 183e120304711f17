/*
 * Holds request-scoped values for the current thread in one map per thread, keyed by fixed string
 * constants. Typed getters and setters cover the request MBean, rule data, service name, trace and
 * parent ids, error MBean and language. All of them go through set and get. set creates the
 * thread's map on first use, get returns null until then, and clean empties the map, so values
 * never cross threads but do persist on a reused thread until cleaned.
 */
package com.ralreno.jcfx.dt;

import java.util.HashMap;
import java.util.Map;

public class DataBus {
	/**
	 * The MBean is stored under its class name.
	 */
	private static final String MBEAN_KEY = MBean.class.getName();
	private static final String RULE_DATA_MAP = "JCF_RULE_DATA_MAP";
	private static final String SERVICE_NAME = "_JCF_SERVICE_NAME_";
	private static final String ERROR_MBEAN = "_JCF_ERROR_MBEAN_";
	private static final String E2E_LOG_PARENT_ID = "_JCF_E2E_LOG_PARENT_ID_";
	private static final String E2E_LOG_TRACE_ID = "_JCF_E2E_LOG_TRACE_ID_";
	private static final String LANG = "_JCF_LANG_";
	
	private static final ThreadLocal<Map<String,Object>> tl = new ThreadLocal<Map<String,Object>>();
	private DataBus(){
		
	}

	public static MBean getErrorMBean(String errorCode) {
		return (MBean) get(ERROR_MBEAN);
	}
	
	public static void setErrorMBean(String errorCode,MBean error){
		set(ERROR_MBEAN,error);
	}
	
	/**
	 * Returns a new MBean built from the stored one's string form rather than the stored instance
	 * itself, and null when none is set.
	 */
	public static MBean getMBean() {
		MBean tmpMb = (MBean) get(MBEAN_KEY);
		if (null == tmpMb) {
			return tmpMb;
		}
		return new MBean(tmpMb.toString());

	}

	public static void setMBean(MBean m) {
		set(MBEAN_KEY, m);
	}

	public static void setRuleData (Map<String,Object> m){
		set(RULE_DATA_MAP, m);
	}

	@SuppressWarnings("unchecked")
	public static Map<String,Object> getRuleData(){
		return (Map<String, Object>) get(RULE_DATA_MAP);
	}

	public static String getServiceName(){
		return (String) get(SERVICE_NAME);
	}
	public static void setServiceName (String value){
		set(SERVICE_NAME,value);
	}
	public static String getE2eLogTraceId(){
		return (String)get(E2E_LOG_TRACE_ID);
	}

	public static String getE2eLogParentId(){
		return (String) get(E2E_LOG_PARENT_ID);
	}
	public static void setE2eLogParentId(String value){
		set(E2E_LOG_PARENT_ID,value);
	}
	public static void setE2eTraceId (String value){
		set(E2E_LOG_TRACE_ID,value);
	}
	
	
	/**
	 * 获取当前系统语言
	 * @return
	 */
	public static String getLang(){
		return (String) get(LANG);
	}
	
	/**
	 * 设置当前系统语言
	 */
	public static void setLang(String value){
		set(LANG,value);
	}
	
	/**
	 * Creates and binds the thread's map lazily. A second set with the same key overwrites the
	 * first.
	 */
	public static void set(String key,Object o){
		Map m = tl.get();
		if(m == null){
			m = new HashMap<String,Object>();
			tl.set(m);
		}
	    m.put(key,o);
	}
	
	public static Object get(String key){
		Map m = tl.get();
		if(m == null)
			return null;
		return m.get(key);
	}
	
	/**
	 * Empties the map but leaves it bound to the thread, so the next set call reuses it.
	 */
	public static void clean(){
		Map m = tl.get();
		if(m != null)
			m.clear(); //如果使用线程池，一定要清除
	}
	
	
}

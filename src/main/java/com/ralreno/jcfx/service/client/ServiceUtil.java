/*
 * Routes a named service call either to a bean in the local context or to a remote IBusiService
 * from BusiServiceLocator. Before the call it adds LANG, call id and trace id to the MBean header,
 * and serializes the message as plain text or as the COMMON_INFO protocol. After a remote call it
 * reads RETURN_CODE/RETURN_MSG to add a monitor node and write an end-to-end log entry. DataBus
 * holds the current call id for each call; every MBean overload puts the caller's id back in
 * finally. When SERVICE_ECHO_ENABLED is true, class initialization loads canned replies from the
 * "simulator" bundle, and DEBUG mode returns them without calling anything.
 */
package com.ralreno.jcfx.service.client;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.ralreno.jcf.JCFConstants;
import com.ralreno.jcf.aop.monitor.MonitorCom;
import com.ralreno.jcf.context.LocalContextFactory;
import com.ralreno.jcf.core.RunTimeStack;
import com.ralreno.jcf.core.SessionContext;
import com.ralreno.jcf.core.exception.BaseException;
import com.ralreno.jcf.core.exception.BusiException;
import com.ralreno.jcf.core.util.SystemUtils;
import com.ralreno.jcfx.dt.DataBus;
import com.ralreno.jcfx.dt.MBean;
import com.ralreno.jcfx.dt.ServiceBean;
import com.ralreno.jcfx.hsf.HSFConstants;
import com.ralreno.jcfx.log.e2e.E2ELog;
import com.ralreno.jcfx.log.e2e.LogUtil;
import com.ralreno.jcfx.service.BeanConfig;
import com.ralreno.jcfx.service.ServiceKit;
import com.ralreno.jcfx.util.DateUtil;

import java.lang.reflect.Method;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @ClassName: ServiceUtil
 * @Description: 分布式调用类
 */
public class ServiceUtil {
	private static Logger logger = LoggerFactory.getLogger(ServiceUtil.class);
	/**
	 * Echo table keyed by service name, filled only by synServiceMap during class initialization
	 * and read in DEBUG mode by both MBean overloads.
	 */
	private static Map<String, ServiceBean> serviceMap = new ConcurrentHashMap(200);
	private static final String SERVICE_ECHO_ENABLED = SystemUtils.getConfigByMap("SERVICE_ECHO_ENABLED");
	private static final String SERVICE_SPLIT_CHAR = "_";
	private static final String INTERFACE_FLAG = "inter";
	/**
	 * Used only so the static block below can call the instance method synServiceMap.
	 */
	private static ServiceUtil instance = new ServiceUtil();

	static {
		// Only "true" counts, ignoring case and surrounding blanks; a missing setting or any other
		// value leaves the echo table empty.
		if ((null != SERVICE_ECHO_ENABLED) && (SERVICE_ECHO_ENABLED.trim().equalsIgnoreCase("true"))) {
			instance.synServiceMap();
		}
	}

	/**
	 * Names starting with "com.ralreno.jcf.Service" (dotted or underscore form) go to the located
	 * service with the raw string, skipping the local bean attempt, header enrichment, monitoring
	 * and logging. Every other name is wrapped in an MBean and takes the full path of the next
	 * overload.
	 */
	public static String callService(String serviceName, String in) {
		if ((!serviceName.startsWith("com.ralreno.jcf.Service")) && (!serviceName.startsWith("com_ralreno_jcf_Service"))) {
			return callService(serviceName, new MBean(in));
		}
		IBusiService service = BusiServiceLocator.getInstance().getService(serviceName);
		return service.callService(serviceName, in);
	}

	/**
	 * Order matters: LANG and ids go into the header before serialization, so the serialized text
	 * sent to the service carries them.
	 */
	public static String callService(String serviceName, MBean mb) {
		// The caller's call id (null for a top-level call), put back in finally after this call
		// has swapped in its own.
		String olde2eParentId = DataBus.getE2eLogParentId();
		try {
			if (SessionContext.getLevel() > 0) {
				RunTimeStack.checkComp();
			}

			// An echo hit returns the canned message before any monitor node or log entry is
			// created.
			if (JCFConstants.DEBUG) {
				ServiceBean servicebean = serviceMap.get(serviceName);
				if ((servicebean != null) && (servicebean.isEchoFlag())) {
					return servicebean.getEchoMsg();
				}
			}
			MonitorCom root = SessionContext.getMonitor();
			MonitorCom monitorCom = new MonitorCom();
			monitorCom.setBeanClassName(serviceName);
			monitorCom.setBeanName(serviceName);
			monitorCom.setMethod(serviceName);
			monitorCom.setBeginTime(System.currentTimeMillis());
			mb = addLang(mb);
			olde2eParentId = DataBus.getE2eLogParentId();// 注意：起本次call的ParentCallId是上次调用的callId
			// addE2eLogId makes this new id the current DataBus id, so services called from inside
			// this one record it as their parent and writeLog reads it as this call's id.
			String callId = LogUtil.genE2eLogId();
			addE2eLogId(mb, callId);
			String in = "";
			if (HSFConstants.IS_TO5VERSION_SERVICE) {
				in = gen5VersionProtocol(mb);
			} else {
				in = mb.toString();
			}
			logger.debug("ServiceUtil:before... call service {} , in param :{}", serviceName, in);
			// A local bean is tried first; a non-null result returns at once, so no monitor node
			// or log entry is written for local calls. Null means no usable local bean and falls
			// through to the remote service.
			String localCallResult = tryCallServiceByBean(serviceName, in);
			if (null != localCallResult) {
				return localCallResult;
			}

			IBusiService service = BusiServiceLocator.getInstance().getService(serviceName);
			String beginTime = "";
			String endTime = "";
			beginTime = DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss.SSS");
			String result = service.callService(serviceName, in);
			// The reply is parsed only to pull RETURN_CODE and RETURN_MSG for monitoring and
			// logging; the caller still receives the raw string.
			MBean resultMBean = new MBean(result, true);
			String returnCode = resultMBean.getBodyStr("RETURN_CODE");
			String returnMsg = resultMBean.getBodyStr("RETURN_MSG");
			// Monitoring happens only when the session has a root monitor. The node becomes a
			// child of the current node, one level deeper (current level 2 gives 3).
			if (null != root) {
				monitorCom.setMonitorType(service.getClass().getSimpleName());
				monitorCom.setMethod(service.getClass().getSimpleName());
				root.getCurrMc().add(monitorCom);
				monitorCom.setPreMc(root.getCurrMc());
				monitorCom.setLevel(root.getCurrMc().getLevel() + 1);
				monitorCom.setEndTime(System.currentTimeMillis());
				monitorCom.setErrCode(returnCode);
				monitorCom.setErrMsg(returnMsg);
			}
			// Here endTime is taken after reply parsing and monitor bookkeeping, so the logged
			// span includes them.
			endTime = DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss.SSS");
			// RETURN_MSG和RETURN_CHNKEY服务不在这里记录进出日志
			if ((!serviceName.equals(JCFConstants.RETURN_MSG_SERVICE_NAME)) && (!serviceName.equals(JCFConstants.RETURN_CHNKEY_SERVICE_NAME))) {
				// Passes the caller's id as parent; writeLog reads this call's own id from
				// DataBus, which finally has not yet restored.
				writeLog(serviceName, mb, beginTime, endTime, returnCode, returnMsg, null, null, olde2eParentId);
			}
			return result;
		} finally {
			DataBus.setE2eLogParentId(olde2eParentId);// 注意：业务进行完要还原上级的parentId

		}

	}

	/**
	 * Same flow as the MBean overload, but without the local bean attempt, and with a route
	 * key/value set on the message and the db id cleared first.
	 */
	public static String callService(String serviceName, MBean mb, String routeKey, String routeValue) {
		String olde2eParentId = DataBus.getE2eLogParentId();
		try {
			if (SessionContext.getLevel() > 0) {
				RunTimeStack.checkComp();
			}

			if (JCFConstants.DEBUG) {
				ServiceBean servicebean = serviceMap.get(serviceName);
				if ((servicebean != null) && (servicebean.isEchoFlag())) {
					return servicebean.getEchoMsg();
				}
			}
			MonitorCom root = SessionContext.getMonitor();
			MonitorCom monitorCom = new MonitorCom();
			monitorCom.setBeanClassName(serviceName);
			monitorCom.setBeanName(serviceName);
			monitorCom.setMethod(serviceName);
			monitorCom.setBeginTime(System.currentTimeMillis());
			mb = addLang(mb);
			mb = addE2eLogTraceId(mb);// 这里需要计算出TRACE_ID出来
			olde2eParentId = DataBus.getE2eLogParentId();// 注意：起本次call的ParentCallId是上次调用的callId
			String callId = LogUtil.genE2eLogId();
			addE2eLogId(mb, callId);
			mb.setDbId("");
			mb.setRoute(routeKey, routeValue);// 设置路由
			String in = "";
			if (HSFConstants.IS_TO5VERSION_SERVICE) {
				in = gen5VersionProtocol(mb);
			} else {
				in = mb.toString();
			}
			logger.debug("ServiceUtil:before... call service {} , in param :{}", serviceName, in);
			IBusiService service = BusiServiceLocator.getInstance().getService(serviceName);
			String beginTime = "";
			String endTime = "";
			beginTime = DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss.SSS");
			String result = service.callService(serviceName, in);
			// endTime is taken right after the remote call, before the reply is parsed.
			endTime = DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss.SSS");
			MBean resultMBean = new MBean(result, true);
			String returnCode = resultMBean.getBodyStr("RETURN_CODE");
			String returnMsg = resultMBean.getBodyStr("RETURN_MSG");
			if (null != root) {
				monitorCom.setMonitorType(service.getClass().getSimpleName());
				monitorCom.setMethod(service.getClass().getSimpleName());
				root.getCurrMc().add(monitorCom);
				monitorCom.setPreMc(root.getCurrMc());
				monitorCom.setLevel(root.getCurrMc().getLevel() + 1);
				monitorCom.setEndTime(System.currentTimeMillis());
				monitorCom.setErrCode(returnCode);
				monitorCom.setErrMsg(returnMsg);
			}
			// RETURN_MSG和RETURN_CHNKEY服务不在这里记录进出日志
			if ((!serviceName.equals(JCFConstants.RETURN_MSG_SERVICE_NAME)) && (!serviceName.equals(JCFConstants.RETURN_CHNKEY_SERVICE_NAME))) {
				writeLog(serviceName, mb, beginTime, endTime, returnCode, returnMsg, null, null, olde2eParentId);
			}
			return result;
		} finally {
			DataBus.setE2eLogParentId(olde2eParentId);// 注意：业务进行完要还原上级的parentId

		}

	}

	private static void writeLog(String serviceName, MBean mbean, String beginTime, String endTime, String returnCode, String returnMsg, String inParam, String outParam, String parentCallId) {
		// Valid only between addE2eLogId and the finally block of the calling method, while
		// DataBus still holds this call's id.
		String callId = DataBus.getE2eLogParentId();// 当前调用的callId
		E2ELog.writeLog(serviceName, mbean, beginTime, endTime, returnCode, returnMsg, inParam, outParam, callId, parentCallId);
	}

	@SuppressWarnings("rawtypes")
	private static void addE2eLogId(MBean mb, String callId) {
		DataBus.setE2eLogParentId(callId);
		Map tmpHeadMap = mb.getHeader();
		tmpHeadMap.put("PARENT_CALL_ID", callId);
		tmpHeadMap.put("TRACE_ID", DataBus.getE2eLogTraceId());
		mb.setHeader(tmpHeadMap);
	}

	@SuppressWarnings("rawtypes")
	private static MBean addE2eLogTraceId(MBean mb) {
		// TRACE_ID is copied from the current DataBus message only when a parent call id and that
		// message exist, i.e. inside an ongoing call.
		if (null == DataBus.getE2eLogParentId() || null == DataBus.getMBean()) {// 如果不存在父类的TRACE_ID则不做处理
			return mb;
		}
		Map tmpHeadMap = mb.getHeader();
		tmpHeadMap.put("TRACE_ID", DataBus.getMBean().getHeaderStr("TRACE_ID"));
		mb.setHeader(tmpHeadMap);
		return mb;
	}

	@SuppressWarnings("rawtypes")
	private static MBean addE2eLogServiceRouteCallFlag(MBean mb) {
		Map tmpHeadMap = mb.getHeader();
		tmpHeadMap.put("SERVICE_ROUTECALL", "1");
		mb.setHeader(tmpHeadMap);
		return mb;
	}

	/**
	 * @Title: tryCallServiceByBean
	 * @Description: 本地先判断bean是否存在，如果存在，切换到bean调用。
	 * @param serviceName
	 * @param in
	 * @return String 调用结果，本地没有对应bean时返回null
	 */
	public static String tryCallServiceByBean(String serviceName, String in) {
		int splitIdx = 0;
		// Splits at the last underscore, e.g. "com_ralreno_jcf_ITestService_test" gives interface
		// "com_ralreno_jcf_ITestService" and method "test". A name without "_" gets no local
		// lookup.
		splitIdx = serviceName.lastIndexOf(SERVICE_SPLIT_CHAR);
		if (splitIdx != -1) {
			String interfaceName = serviceName.substring(0, splitIdx);
			String methodName = serviceName.substring(serviceName.lastIndexOf(SERVICE_SPLIT_CHAR) + 1);
			// The DTO branch is taken when the interface part contains "_inter_" and contains
			// "Svc" anywhere. For example, "com_ralreno_jcf_app_inter_DCC2079ResponseSvc_query"
			// gives class com.ralreno.jcf.app.inter.DCC2079Response and method "query".
			if ((interfaceName.indexOf("_" + INTERFACE_FLAG + "_") != -1) && (interfaceName.lastIndexOf("Svc") != -1)) {// 通过业务接口后缀判断
				String className = getClassNameByInterName(interfaceName);
				String beanName = ServiceKit.genAutoSpringBeanNameForDefault(className);
				// If no bean exists, the method falls through to the final return null and the
				// caller goes remote.
				boolean existBean = LocalContextFactory.getInstance().containsBean(beanName);
				if (true == existBean) {
					BeanConfig bc = null;
					MBean mbean = new MBean(in);
					try {
						bc = ServiceKit.getBC(className, methodName);
						// In develop or tenant environments, a non-empty extend key taken from the
						// message can replace the bean config with an extended one.
						if (ServiceKit.isDevelopEnv() || ServiceKit.isTenantEnv()) {
							String extendKey = ServiceKit.getExtendKey(mbean);
							if (!extendKey.equals("")) {
								bc = ServiceKit.mockGetBCForExtend(bc, className, methodName, extendKey);
							}
						}
					} catch (Exception e) {
						if (logger.isWarnEnabled()) {
							logger.warn("className:" + className + ",methodName:" + methodName + ",notfound! error:" + e.getMessage());
						}
						// A failed config lookup is logged and turned into null, so the caller
						// falls back to the remote service instead of failing.
						return null;
					}

					if (null == bc) {
						if (logger.isWarnEnabled()) {
							logger.warn("className:" + className + ",methodName:" + methodName + ",notfound!");
						}
						return null;
					}
					try {
						return ServiceKit.invoke(in, mbean, bc);
					} catch (Exception e) {
						e.printStackTrace();
						// A BaseException anywhere in the cause chain is rethrown as it is.
						// Anything else is wrapped in BusiException code 900250, with "[dto]" in
						// the message.
						judgeAndTrowBaseException(e);// 如果是BaseException异常则不做处理直接抛出
						throw new BusiException("900250", "call local service [" + serviceName + "][dto] error! error message:" + e.getMessage(), e);
					}
				}
			} else {
				// For "com_ralreno_jcf_ITestService" this yields "testService" and then
				// "testServiceSvc".
				String beanName = getBeanNameByInterName(interfaceName);
				beanName =beanName+"Svc";
				boolean existBean = LocalContextFactory.getInstance().containsBean(beanName);
				if (true == existBean) {
					Object o = LocalContextFactory.getInstance().getBean(beanName);
					Class[] paraClass = new Class[1];
					paraClass[0] = String.class;
					try {
						// The bean must expose a public method with this name that takes one
						// String. A missing method, or a null return value at toString, ends in
						// the catch below as a 900250 BusiException.
						Method m = o.getClass().getMethod(methodName, paraClass);
						Object rtnObject = m.invoke(o, in);
						logger.info("调用服务[" + serviceName + "]切换为调用spring bean[" + beanName + "]");
						return rtnObject.toString();
					} catch (Exception e) {
						e.printStackTrace();
						judgeAndTrowBaseException(e);
						throw new BusiException("900250", "call local service [" + serviceName + "][not_dto] error! error message:" + e.getMessage(), e);
					}
				}
			}
		}
		return null;
	}
	/**
	 * @Title: judgeAndTrowBaseException
	 * @Description: 是BaseException则直接抛出
	 * @param e
	 */
	private static void judgeAndTrowBaseException(Exception e) {
		// Reflective calls wrap the target's exception in InvocationTargetException, so the cause
		// chain is walked. The first BaseException found is thrown; if none is found, the method
		// returns normally and the caller wraps the error.
		if(e instanceof BaseException){
			throw (BaseException) e;
		}else{
			Throwable c = e.getCause();
			while(null!=c){
				if(c instanceof BaseException){
					throw (BaseException) c;
				}
				c = c.getCause();
			}
		}
		
	}
	/**
	 * 
	 * @Title: getBeanNameByInterName
	 * @Description: interfaceName=com_ralreno_jcf_inter_ITestServiceSvc  return=testServiceSvc
	 * @param interfaceName
	 * @return
	 */
	private static String getBeanNameByInterName(String interfaceName) {
		// The segment after the last "_" must be at least two characters; its first character is
		// dropped and the second is lowercased. With no "_" at all, the result is "", and the
		// caller then looks up the bean "Svc".
		int splitIdx = interfaceName.lastIndexOf(SERVICE_SPLIT_CHAR);
		if (splitIdx != -1) {
			String shortInterfaceName = interfaceName.substring(splitIdx + 1);
			return Character.toLowerCase(shortInterfaceName.charAt(1))+shortInterfaceName.substring(2);
		}
		return "";
	}
	/**
	 * 
	 * @Title: getClassNameByInterName
	 * @Description: interfaceName=com_ralreno_jcf_app_inter_DCC2079ResponseSvc  return=com.ralreno.jcf.app.inter.DCC2079Response
	 * @param interfaceName
	 * @return
	 */
	private static String getClassNameByInterName(String interfaceName) {
		// Cuts the last three characters without checking them; the caller reaches this only when
		// "Svc" appears in the name, so the length is at least three. Every "_" then becomes ".".
		String className = interfaceName.substring(0, interfaceName.length() - "Svc".length());
		className = className.replaceAll(SERVICE_SPLIT_CHAR, ".");
		return className;
	}

	private void synServiceMap() {
		Map entrySetMap = getServiceDataFromFile();
		Iterator entryKeyIterator = entrySetMap.entrySet().iterator();
		while (entryKeyIterator.hasNext()) {
			Map.Entry e = (Map.Entry) entryKeyIterator.next();
			String key = (String) e.getKey();
			String value = ((String) e.getValue()).trim();
			ServiceBean servicebean = new ServiceBean();
			// A value of "true,hello" gives echo on with the message "hello". "false,x" or a value
			// with no comma gives echo off. Only the text before the first comma is tested, so the
			// message may itself contain commas.
			int idx = value.indexOf(",");
			if (idx == -1) {
				servicebean.setEchoFlag(false);
			} else {
				String flag = value.substring(0, idx).trim();
				if (flag.equalsIgnoreCase("true")) {
					servicebean.setEchoFlag(true);
					servicebean.setEchoMsg(value.substring(idx + 1));
				} else {
					servicebean.setEchoFlag(false);
				}
			}
			servicebean.setServiceName(key);
			// Mode keeps the whole trimmed value, flag included.
			servicebean.setMode(value);
			serviceMap.put(servicebean.getServiceName(), servicebean);
		}
	}

	private HashMap getServiceDataFromFile() {
		String resourceFileName = "simulator";
		// ResourceBundle.getBundle throws MissingResourceException when no "simulator" bundle is
		// on the classpath. Because this runs from the static block, that exception would surface
		// as an ExceptionInInitializerError for this class.
		ResourceBundle bundle = ResourceBundle.getBundle(resourceFileName);
		Enumeration keys = bundle.getKeys();
		HashMap map = new HashMap();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			String value = bundle.getString(key);
			value = value == null ? "" : value.trim();
			map.put(key, value);
		}
		return map;
	}
	
	/** 
	* @Title: gen5VersionProtocol 
	* @Description: 格式化协议，增加COMMON_INFO/CALL_ID,COMMON_INFO/TRACE_ID
	* @param mbean
	* @return String    返回类型 
	*/
	private static String gen5VersionProtocol(MBean mbean){
		final String COMMON_INFO = "COMMON_INFO";
		String sourceJson = mbean.toString();
		// LinkedHashMap keeps key order when re-serialized. The JSON must have a top-level ROOT
		// object, or the containsKey call fails with a NullPointerException.
		Map allMap = JSON.parseObject(sourceJson,LinkedHashMap.class);
		Map rootMap = (Map) allMap.get("ROOT");
		// An existing COMMON_INFO is left untouched. Otherwise CALL_ID and TRACE_ID are copied
		// from the AUTHEN_INFO body fields, with an empty string standing in for a missing field.
		if(!rootMap.containsKey(COMMON_INFO)){
			String callId = mbean.getBodyStr("AUTHEN_INFO.CALL_ID");
			String traceId = mbean.getBodyStr("AUTHEN_INFO.TRACE_ID");
			if(null==callId){
				callId="";
			}
			if(null==traceId){
				traceId="";
			}
			Map commonMap = new HashMap();
			commonMap.put("CALL_ID", callId);
			commonMap.put("TRACE_ID", traceId);
			rootMap.put(COMMON_INFO, commonMap);
		}
		
		// With circular-reference detection off, fastjson writes a repeated object in full rather
		// than as a "$ref" pointer. Dates come out as "yyyyMMdd HHmmss".
		SerializerFeature[] features = {SerializerFeature.DisableCircularReferenceDetect};
		String dateFormat = "yyyyMMdd HHmmss";
		return JSON.toJSONStringWithDateFormat(allMap, dateFormat, features);
	}
	
	@SuppressWarnings("rawtypes")
	private static MBean addLang(MBean mb) {
		Map tmpHeadMap = mb.getHeader();
		String lang = (String)tmpHeadMap.get("LANG");
		// LANG is inherited from the message on DataBus only when the header's LANG is missing or
		// empty and the parent's LANG is non-null; otherwise the message is returned unchanged.
		if(null==lang || lang.equals("")){//为空，则需要去父类中找，如果还没有则，不作处理
			MBean parentMbean = DataBus.getMBean();
			if(null!=parentMbean){
				Map tmpParentMap = parentMbean.getHeader();
				String parentLang = (String)tmpParentMap.get("LANG");
				if(null!=parentLang){
					tmpHeadMap = mb.getHeader();
					tmpHeadMap.put("LANG", parentLang);
					mb.setHeader(tmpHeadMap);
				}
			}
		}
		
		return mb;
	}
	@SuppressWarnings({ "rawtypes" })
	public static void main(String[] args) {
		// This name has no "_inter_", so the reflective branch runs: interface
		// "com_ralreno_jcf_ITestServiceSvc" gives bean name "testServiceSvc" plus "Svc", that is
		// "testServiceSvcSvc", and the call returns null when that bean is absent.
		String sn = "com_ralreno_jcf_ITestServiceSvc_test";
		String in ="ininini";
		tryCallServiceByBean(sn, in);
	}
}

/*
 * Invokes framework services in two ways: by reflection on a context bean for internal MBean
 * calls, or as a full REST pipeline. The pipeline formats the input, applies routing and rules,
 * invokes the service, formats the output and writes logs. It keeps the service name, MBean and
 * e2e log id in DataBus thread-local state, which writeLog reads back and cleanContext clears in
 * the finally block. Logging must therefore stay ahead of the cleanup.
 */
package com.ralreno.jcfx.rest;

import com.ralreno.jcf.JCFConstants;
import com.ralreno.jcf.core.ErrorCode;
import com.ralreno.jcf.core.SessionContext;
import com.ralreno.jcf.core.exception.AppException;
import com.ralreno.jcf.core.exception.JCFThrowable;
import com.ralreno.jcfx.context.JCFContext;
import com.ralreno.jcfx.dt.DataBus;
import com.ralreno.jcfx.dt.MBean;
import com.ralreno.jcfx.dt.support.InOutFormat;
import com.ralreno.jcfx.log.e2e.AccessLog;
import com.ralreno.jcfx.log.e2e.E2ELog;
import com.ralreno.jcfx.log.e2e.LogUtil;
import com.ralreno.jcfx.service.BeanConfig;
import com.ralreno.jcfx.service.ServiceControl;
import com.ralreno.jcfx.service.ServiceKit;
import com.ralreno.jcfx.util.DateUtil;
import com.ralreno.jcfx.util.ErrorHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServiceHelper {
	private static final Logger log = LoggerFactory.getLogger(ServiceHelper.class);
	
	public static void init() {
		ServiceKit.init();
	}
	
	/**
	 * 内部调用服务方法用本方法. 所有rest 调用方式 用 callService(String in,String interfaceClassName,String methodName) 方法
	 * 注意: 返回错误统一以异常方式抛出
	 * 
	 * @param serviceName
	 * @param bean
	 * @return
	 */
	public static MBean callService(String serviceName, MBean bean) {
		log.debug("serviceName="+ serviceName); 
		String[] sm = null;
		// "svc.run" calls method run on bean svc. A name without a dot, or with a dot at index 0,
		// calls invoke on the whole name. For "a.b.c" only "a" and "b" are used.
		if(serviceName.indexOf('.') > 0){
			sm = serviceName.split("\\.");
		}else{
			sm = new String[2];  //默认使用invoke方法
			sm[0] = serviceName;
			sm[1] = "invoke";
		}
		
		
		//门面模式入口控制
		Object o = JCFContext.getBean(sm[0]);
		
		try {
			// The target must be a public method taking exactly one MBean parameter, or
			// NoSuchMethodException leads to error 920024.
			Method m = o.getClass().getMethod(sm[1], MBean.class);
			return (MBean) m.invoke(o, bean);
		} catch (NoSuchMethodException e) { // 方法不存在
			throw ErrorCode.ne(AppException.class, "920024", sm[0], sm[1]);
		} catch (IllegalAccessException e) {
			throw new AppException("920016", ErrorCode.mm("920016", sm[0],
					sm[1], e.getMessage()), e);
		} catch (IllegalArgumentException e) {
			throw new AppException("920016", ErrorCode.mm("920016", sm[0],
					sm[1], e.getMessage()), e);
		} catch (InvocationTargetException ite) {
			// Walks the cause chain. The first JCFThrowable is rethrown unchanged; otherwise the
			// message of the last cause in the chain is used, with a fixed text when that message
			// is null or empty.
			Throwable c = ite.getCause();
			String errorMsg = "";
			while (c != null) {
				if (c instanceof JCFThrowable) {
					throw (RuntimeException) c;
				} else {
					errorMsg = c.getMessage();
				}
				c = c.getCause();
			}
			if(null==errorMsg || "".equals(errorMsg)) {
				errorMsg = "未知异常"; 
			}
			throw new AppException("920016", ErrorCode
					.mm("920016", sm[0], sm[1], errorMsg), ite);
		}
	}
	
	/**
	 * rest 服务调用接口，测试框架 ， 各类客户端调用 
	 * 请求参数：
	 * ${mbean-header-param}-ROOT-BODY-请求体 参数 项
	 * 返回参数：
	 * ROOT-{mbean-header-param}-服务返回 mbean报文-BODY-服务返回
	 * @param in
	 * @param interfaceClassName
	 * @param methodName
	 * @return
	 */
	public static String callService(String in,String interfaceClassName,String methodName) {
		String beginTime = "";
		String endTime = "";
		String callServiceName = "";
		// These stay "0" and "ok" unless the catch block replaces them; they are only passed to
		// the e2e log.
		String returnCode = "0";
		String returnMsg = "ok";
		String esbParentCallId = null;
		String result ="";
		MBean mbean = null;
		
		//1 记录开始时间
		beginTime = DateUtil.format(new Date(),"yyyy-MM-dd HH:mm:ss.SSS");
		
		//2 直接从接口名或方法名中获取请求serviceName
		callServiceName = ServiceKit.genEsbServiceName(interfaceClassName, methodName);
		
		//3 执行服务
		
		DataBus.setServiceName(callServiceName);

		if(log.isInfoEnabled()) log.info("Service Begin:{} [{}]",callServiceName,in);
		// The format is detected before any check, so every reply, including errors, is formatted
		// to match the caller's input.
		InOutFormat.ParaType paratype = InOutFormat.getInOutType(in);
		//如果当前服务未启动成功，不得做服务
		if(!ServiceKit.isStart()) {
			result =ServiceKit.formatOut("{\"ROOT\":{\"BODY\":{\"RETURN_CODE\":\"10010020000000001\","
					+"\"RETURN_MSG\":\"service starting\","
					+"\"USER_MSG\":\"服务启动中,请稍后。\","
					+"\"DETAIL_MSG\":\"service starting\","
					+"\"PROMPT_MSG\":\"service starting\"}}}",in,paratype);
			return result;
		}
		
		
		try {
			// Input shorter than two characters is rejected inside the try block, so the access
			// log is still written; no e2e log is written, because mbean is still null.
			if(null==in ||in.length()<2) {
				return ServiceKit.formatOut("{\"ROOT\":{\"BODY\":{\"RETURN_CODE\":\"10010020000000000\","
						+"\"RETURN_MSG\":\"in json is NULL\","
						+"\"USER_MSG\":\"程序错误\","
						+"\"DETAIL_MSG\":\"in json is null\","
						+"\"PROMPT_MSG\":\"in json is null\"}}}",in,paratype);
			}
			
			//xml get 方式调用，返回xml说明文档
			if("com.ralreno.jcf.Service".equals(interfaceClassName)) {
				return ServiceControl.getJSDL(in,interfaceClassName,methodName);
			}
			
			// The converted MBean carries routing tags and sits in DataBus, where the later invoke
			// steps and the finally block read it.
			mbean = new MBean(ServiceKit.formatIn(in,paratype));
			//1 将callServiceName，记录到mbean tag区域。
			ServiceKit.addRouting(interfaceClassName,methodName,callServiceName,mbean);
			//2 将mbean 放入ThreadLocal
			DataBus.setMBean(mbean);
			//3记录esb的上级callId，方便日志追踪
			esbParentCallId = mbean.getHeaderStr("PARENT_CALL_ID");
			
			if(log.isDebugEnabled()) log.debug("in para after convert is:[{}]",mbean.toString());
			
	  		BeanConfig bc = ServiceKit.getBC(interfaceClassName,methodName);
	  		// An offline service gets a fixed reply without being invoked, but it is still logged.
	  		if(bc.isOff()) { //下线服务
	  			return ServiceKit.formatOut("{\"ROOT\":{\"BODY\":{\"RETURN_CODE\":\"10010020002000003\","
							+"\"RETURN_MSG\":\"service off\","
							+"\"USER_MSG\":\"服务已下线\","
							+"\"DETAIL_MSG\":\"service off\","
							+"\"PROMPT_MSG\":\"service off\"}}}",in,paratype);
	  		}
	  		
	  		// 3 获取对应的处理规则对象
	  		ServiceKit.processBusiRule(interfaceClassName, methodName);
	  		
	  		//4 生成 e2eLogId 并放入dataBus
			String e2eLogId = LogUtil.genE2eLogId();
			// writeLog reads this id back from DataBus as the callId.
			DataBus.setE2eLogParentId(e2eLogId);
	  		result = ServiceKit.invoke(in,mbean,bc);
	  		
	  		//将执行后的result 进行格式化
	  		result = ServiceKit.formatOut(result, in, paratype);
	  		
	  		if(log.isDebugEnabled()) log.debug("out json:[{}]",result);
		}catch(Throwable e) { //将MBean或其它运行异常，都catch住，并返回格式化后的异常串
			// Any failure, including a non-application error, becomes a formatted error reply, and
			// its code and message go to the e2e log.
			MBean mb = ErrorHelper.process(e, JCFConstants.DEBUG);
			returnCode = mb.getBodyStr("RETURN_CODE");
			returnMsg = mb.getBodyStr("RETURN_MSG");
			result = mb.toString();
			
			result = ServiceKit.formatOut(result, in, paratype);
			
		} finally {
			if(log.isInfoEnabled()) log.info("Service End:{} [{}]",callServiceName,result);
			try{
				//6 记录结束时间
				endTime = DateUtil.format(new Date(),"yyyy-MM-dd HH:mm:ss.SSS");
				// The e2e log needs the MBean, so it is skipped when the request failed before
				// conversion.
				if(null!=mbean) {
					//7 写入e2e统计日志 (全信息) 
					writeLog(callServiceName,mbean,beginTime,endTime,returnCode,returnMsg,in, null,esbParentCallId);					
				}
				//8 写入访问统计日志 
				AccessLog.writeLog(callServiceName, beginTime, endTime);
			}finally{
				// The nested finally clears the thread context even if writing a log throws.
				cleanContext();	
			}
		}
		
		return result;
	}
	
	/**
	 * 注意：每次服务完后，都需要清理线程上下文
	 */
	private static void cleanContext() {
		SessionContext.clean();
		DataBus.clean();
	}
	
	  
	private static void writeLog(String serviceName,MBean mbean, String beginTime,String endTime,
			String returnCode, String returnMsg, String inParam,String outParam,String parentCallId) {

	 	  
		// The id is read from DataBus, so this must run before cleanContext. The caller passes
		// null for outParam.
		String callId = DataBus.getE2eLogParentId();
		E2ELog.writeLog(serviceName, mbean,
				beginTime, endTime, returnCode, returnMsg,
				inParam, outParam, callId,parentCallId);
		
	}

}

/*
 * Formats E2E entries as single lines joined by ~!~ and writes them to the E2E appender. A LogVo
 * is first converted to an E2EBean, taking its trace id from the MBean TRACE_ID header. The host
 * IP and port are copied from E2EServer once, in the static initialiser.
 */
package com.ralreno.jcfx.log.e2e;

import com.ralreno.jcf.core.exception.BusiException;
import com.ralreno.jcfx.hsf.HSFConstants;
import com.ralreno.jcfx.service.ServiceKit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FlumeLog implements ILog {

	private static Logger flumeLogger = LoggerFactory.getLogger(HSFConstants.E2E_LOG_APPENDER);
	private static Logger log = LoggerFactory.getLogger(FlumeLog.class);
	
	private static final String TAB = "~!~";
	private static String hostIp = "";
	private static String port = "";
	private static final String linkType = HSFConstants.E2E_LINK_TYPE;

	static{
		// If initServer fails, hostIp and port keep their empty defaults and logging still works.
		try{
			initServer();
		}catch(Throwable e){
			log.error("init flume log error: " + e.getMessage() , e);
		}
	}
	
	public void writeLog(E2EBean logBean) {
		sendLog(logBean);
	}

	/**
	 * Returns without output when the vo or its MBean is null; every other field is copied from
	 * the vo.
	 */
	public void writeLog(LogVo vo) {
		if (null == flumeLogger) {
			log.error("flumeLogger is null!! check log4j properties");
			return;
		}

		if (null == vo) {
			return;
		}

		if (null == vo.getMbean()) {
			return;
		}

		E2EBean logBean = new E2EBean();

		String traceId = vo.getMbean().getHeaderStr("TRACE_ID");
		logBean.setTraceId(traceId);

		logBean.setCallId(vo.getCallId());
		logBean.setParentCallId(vo.getParentCallId());
		logBean.setSpanidName(vo.getServiceName());
		logBean.setFunctionName(vo.getFunctionName());
		logBean.setStartTime(vo.getBeginTime());
		logBean.setEndTime(vo.getEndTime());
		logBean.setResultCode(vo.getReturnCode());
		logBean.setResultInfo(vo.getReturnMsg());
		logBean.setInParams(vo.getInParam());
		logBean.setOutParams(vo.getOutParam());

		String routeKey = vo.getMbean().getHeaderStr("ROUTING.ROUTE_KEY");
		String routeValue = vo.getMbean().getHeaderStr("ROUTING.ROUTE_VALUE");
		logBean.setObjectType(routeKey);
		logBean.setObjectValue(routeValue);

		logBean.setClientIp(vo.getMbean().getHeaderStr("CLIENT_IP"));

		sendLog(logBean);
	}

	/**
	 * Emits 22 fields in the order of the comment above. A null getter value is appended as the
	 * text null by StringBuilder, so the number of fields stays fixed for parsers.
	 */
	private void sendLog(E2EBean logBean) {
		// <TraceID><CallID><ParentCallID><SPANID>
		// <SPANIDname><linktype><区域代码><function_name><开始打点><结束打点>
		// <Local_IP><LocalPort><客户IP><客户类型><客户号码><用户账号>
		// <业务账号><操作流水号><结果代码><结果信息内容><入参><出参>

		StringBuilder sb = new StringBuilder(256);

		// TraceID
		sb.append(logBean.getTraceId());
		sb.append(TAB);
		// CallID
		sb.append(logBean.getCallId());
		sb.append(TAB);
		// ParentCallID
		sb.append(logBean.getParentCallId());
		sb.append(TAB);
		// SPANID
		sb.append(logBean.getSpanId());
		sb.append(TAB);
		// SPANIDname
		sb.append(logBean.getSpanidName());
		sb.append(TAB);
		// linktype
		sb.append(linkType);
		sb.append(TAB);
		// 区域代码
		sb.append(logBean.getRegionCode());
		sb.append(TAB);
		// function_name
		sb.append(logBean.getFunctionName());
		sb.append(TAB);
		// 开始打点
		sb.append(logBean.getStartTime());
		sb.append(TAB);
		// 结束打点
		sb.append(logBean.getEndTime());
		sb.append(TAB);
		// Local_IP:Local Port
		sb.append(hostIp);
		sb.append(TAB);
		sb.append(port);
		sb.append(TAB);
		// 客户IP
		sb.append(logBean.getClientIp());
		sb.append(TAB);
		// 客户类型
		sb.append(logBean.getObjectType());
		sb.append(TAB);
		// 客户号码
		sb.append(logBean.getObjectValue());
		sb.append(TAB);
		// 用户账号
		sb.append(logBean.getUserId());
		sb.append(TAB);
		// 帐号ID
		sb.append(logBean.getBhCode());
		sb.append(TAB);
		// 操作流水号
		sb.append(logBean.getOpCode());
		sb.append(TAB);
		// 结果代码
		sb.append(logBean.getResultCode());
		sb.append(TAB);
		// 结果信息内容
		sb.append(logBean.getResultInfo());
		sb.append(TAB);
		// 入参
		sb.append(logBean.getInParams());
		sb.append(TAB);
		// 出参
		sb.append(logBean.getOutParams());

		String logStr = sb.toString();
		log.debug("flume log:[{}]", logStr);
		long t1 = System.currentTimeMillis();
		// Only in the provincial development environment, an empty trace id or one without "*"
		// throws BusiException before anything is logged.
		if (ServiceKit.isProvDevelopEnv() ) {
			if(logBean.getTraceId()==null || logBean.getTraceId().length() == 0 ){
				throw new BusiException("服务"+logBean.getSpanidName()+"的HEADER.TRACE_ID节点为空，开发模式下HEADER.TRACE_ID不能为空!");
			}else if( logBean.getTraceId().indexOf("*")<0){
				throw new BusiException("服务"+logBean.getSpanidName()+"的HEADER.TRACE_ID值不合法!");
			}
		}

		flumeLogger.info(logStr);
		// The timing covers the checks and the appender call, and is only visible at debug level.
		long t2 = System.currentTimeMillis();
		log.debug("---------------jcf plugin E2e: record log to flume,run time is [" + (t2 - t1) + "]ms");
	}

	private static void initServer() {
		
		hostIp = E2EServer.getHostIp();
		port = E2EServer.getServerPort();
	}

}

/*
 * Records end-to-end call logs around service methods. wrap and eWrap time a callback and chain
 * call ids through DataBus, so that calls made inside it see this call as their parent, then pass
 * the results to writeLog. writeLog checks the global e2e.log switch and the per-service config,
 * requires a trace id from DataBus, builds an E2EBean from its arguments and MBean headers, and
 * sends it to the logCaller bean or, failing that, to a shared FlumeLog. svcEntryinit stores a
 * trace id taken from the MBean header or made by genTraceId.
 */
package com.ralreno.jcfx.log.e2e;

import com.ralreno.jcf.core.util.SystemUtils;
import com.ralreno.jcfx.context.JCFContext;
import com.ralreno.jcfx.dt.DataBus;
import com.ralreno.jcfx.dt.MBean;
import com.ralreno.jcfx.log.e2e.inter.CallBack;
import com.ralreno.jcfx.log.e2e.inter.ECallBack;
import com.ralreno.jcfx.util.DateUtil;
import com.ralreno.jcfx.util.StringUtil;

import java.lang.management.ManagementFactory;
import java.util.Date;
import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * E2E日志输出
 */
public class E2ELog {

	private static Logger logger = LoggerFactory.getLogger(E2ELog.class);

    /**
     * Fallback sink used whenever no logCaller bean can be found; this one instance is shared by
     * every caller.
     */
    private static ILog defaultE2ELog = new FlumeLog();

    private static AccessLog accessLog = new AccessLog();

    /**
     * Runs callBack with paras and returns its result, and always writes one E2E log entry for the
     * call. The entry records begin and end times, the class name of obj as the service name, and
     * the callback's return code and message.
     */
    public static <T> T wrap(Object obj, String methodName, CallBack callBack, Object... paras){
		String beginTime = DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss.SSS");

		// 接收上游服务的传递的e2elog parent id
		String parentCallId = DataBus.getE2eLogParentId();
		// 产生当前服务节点的CallID
		String callId = LogUtil.genE2eLogId();
		try {
			// 向下游服务节点传递当前服务的e2elog id
			DataBus.setE2eLogParentId(callId);

			// The cast is unchecked, so a wrong T only fails as ClassCastException at the caller's
			// assignment.
			return (T)callBack.call(paras);
			
		} finally {
			// This runs even when the callback throws, so failed calls are logged too, with
			// whatever code and message the callback holds at that point; inParam and outParam are
			// always null from this path.
			String endTime = DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss.SSS");

			String serviceName = obj.getClass().getName();
			
			writeLog(serviceName, methodName, DataBus.getMBean(), beginTime, endTime, callBack.getRetCode(), 
					callBack.getRetMsg(), null, null, callId, parentCallId);

			// Puts back the upstream parent id, so that later calls in the same context are not
			// recorded as children of this finished call.
			DataBus.setE2eLogParentId(parentCallId);
		}
	}
    
    /**
     * Same flow as wrap, but the callback may throw any Throwable; it propagates to the caller
     * after the log entry has been written and the parent id restored.
     */
    public static <T> T eWrap(Object obj, String methodName, ECallBack callBack, Object... paras) throws Throwable{
		String beginTime = DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss.SSS");

		// 接收上游服务的传递的e2elog parent id
		String parentCallId = DataBus.getE2eLogParentId();
		// 产生当前服务节点的CallID
		String callId = LogUtil.genE2eLogId();
		try {
			// 向下游服务节点传递当前服务的e2elog id
			DataBus.setE2eLogParentId(callId);

			return (T)callBack.call(paras);
			
		} finally {
			String endTime = DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss.SSS");

			String serviceName = obj.getClass().getName();
			
			writeLog(serviceName, methodName, DataBus.getMBean(), beginTime, endTime, callBack.getRetCode(), 
					callBack.getRetMsg(), null, null, callId, parentCallId);

			DataBus.setE2eLogParentId(parentCallId);
		}
	}

    /**
     * Builds a trace id of five parts joined by SPLIT: the prefix 90, the current time as
     * yyyyMMddHHmmss, JCFX, a 6-digit sequence and a 6-digit random number. The random number
     * ranges from 000000 to 999998.
     */
    public static String genTraceId() {
        String SPLIT = "\052";
        String PREFIXID = "90";

        String currTime = DateUtil.format(new Date(), "yyyyMMddHHmmss");

        // 由线程号和进程号生成序号
        String pid = ManagementFactory.getRuntimeMXBean().getName().split("@")[0];
        long tid = Thread.currentThread().getId();
        long seq = tid + Long.parseLong(pid);
        // For example, pid 1234 and thread 1 give seq 1235, formatted as 001235; a sum above
        // 999999 is replaced by a random value, so seq6 keeps six digits.
        seq = (seq > 999999 ? new Random().nextInt(999999) : seq);
        int irand = new Random().nextInt(999999);
        String irandStr = String.format("%06d", irand);
        String seq6 = String.format("%06d", seq);
        StringBuilder traceId = new StringBuilder();
        traceId.append(PREFIXID);
        traceId.append(SPLIT);
        traceId.append(currTime);
        traceId.append(SPLIT);
        traceId.append("JCFX");
        traceId.append(SPLIT);
        traceId.append(seq6);
        traceId.append(SPLIT);
        traceId.append(irandStr);
        return traceId.toString();
    }

    /**
     * Keeps the caller's TRACE_ID header when it is present and non-empty, otherwise generates a
     * new one; a null mbean also leads to a generated id.
     */
    public static void svcEntryinit(MBean mbean) {
        String traceid = (mbean != null ? mbean.getHeaderStr("TRACE_ID") : null);
        if (StringUtil.isEmptyOrNull(traceid)) {
            DataBus.setE2eTraceId(genTraceId());
        } else {
            DataBus.setE2eTraceId(traceid);
        }
    }

    /**
     * The service name from DataBus wins over the argument. Its config value reads
     * "open[,traceIdFlag]" and defaults to "false". For example, "true,true" gives 1, "true" or
     * "true,false" gives 2, and anything not starting with true gives 0. A value with three parts
     * ignores the second.
     */
    public static int getSvcOpenFlag(String serviceNamein) {
        String serviceName = (DataBus.getServiceName() == null ? serviceNamein : DataBus.getServiceName());
        String svcOpenFlagStr = SystemUtils.getDynConfigByMap(serviceName, "false");

        String[] svcOpenFlagAry = svcOpenFlagStr.split(",");
        Boolean svcOpenFlag = Boolean.parseBoolean(svcOpenFlagAry[0]);
        Boolean svcTraceIdFlag = (svcOpenFlagAry.length == 2) ? Boolean.parseBoolean(svcOpenFlagAry[1]) : false;
        if (svcOpenFlag) {
            return ((svcTraceIdFlag.booleanValue()) ? 1 : 2);
        } else {
            return 0;
        }
    }

    public static void writeLog(String serviceName, String functionName, MBean mbean, String beginTime, String endTime,
            String returnCode, String returnMsg, String inParam, String outParam, String callId, String parentCallId) {

        try {
            // The global switch defaults to off, so logging depends on per-service config unless
            // e2e.log is set.
            Boolean e2eOpenFlag = SystemUtils.getDynConfigByMapBoolean("e2e.log", false);
            
            int svcFlag = getSvcOpenFlag(serviceName);
            //调用标签
            boolean svcOpenFlag = false;
            // 以服务为单位判断是否需要打开e2e log
            if (svcFlag == 1 || svcFlag == 2) {
                svcOpenFlag = !StringUtil.isEmptyOrNull(DataBus.getE2eLogTraceId());
            }

            
            //开关不开，且不调用，不会输出日志
            if (!e2eOpenFlag && !svcOpenFlag) {
                return;
            }

            // The trace id check below applies even when the global switch is on, so no entry is
            // written without a trace id.
            E2EBean logBean = new E2EBean();
            String traceId = DataBus.getE2eLogTraceId();
            // It is a non-e2e log if the trace id is empty.
            if (traceId == null || traceId.length() == 0) return;
            
            logBean.setTraceId(traceId);
            
            logBean.setCallId(callId);
            logBean.setParentCallId(parentCallId);
            logBean.setSpanidName(serviceName);
            logBean.setFunctionName(functionName);
            logBean.setStartTime(beginTime);
            logBean.setEndTime(endTime);
            logBean.setResultCode(returnCode);
            logBean.setResultInfo(returnMsg);
            logBean.setInParams(inParam);
            logBean.setOutParams(outParam);

            // Route key and value become the object type and value, and CLIENT_IP the client IP. A
            // null mbean throws here; the exception is caught below and logged, and no entry is
            // written.
            String routeKey = mbean.getHeaderStr("ROUTING.ROUTE_KEY");
            String routeValue = mbean.getHeaderStr("ROUTING.ROUTE_VALUE");
            logBean.setObjectType(routeKey);
            logBean.setObjectValue(routeValue);

            logBean.setClientIp(mbean.getHeaderStr("CLIENT_IP"));

            writeLog(logBean);
        } catch (Throwable ex) {
            logger.error("输出日志异常",ex);
        }
    }
    
    /**
     * Overload for callers without a method name; it passes a null function name to the full
     * writeLog.
     */
    public static void writeLog(String serviceName, MBean mbean, String beginTime, String endTime,
            String returnCode, String returnMsg, String inParam, String outParam, String callId, String parentCallId) {
    	
    	writeLog(serviceName, null, mbean, beginTime, endTime, returnCode, returnMsg, inParam, outParam, callId, parentCallId);
    }
    
    
    /**
     * Looks up the logCaller bean on every call. A lookup failure or a null result sends the entry
     * to the default FlumeLog instead. Exceptions from either sink are swallowed silently.
     */
    private static void writeLog(E2EBean vo) {
		try {

			ILog logCaller = null;
			try {
				logCaller = (ILog) JCFContext.getBean("logCaller");
			} catch (Exception e) {
			}
			if (null == logCaller) {
				defaultE2ELog.writeLog(vo);
			} else {
				logCaller.writeLog(vo);
			}

		} catch (Exception e) {
		}
	}
    
    /**
     * Same routing as the E2EBean overload, for LogVo entries.
     */
    private static void writeLog(LogVo vo) {
		try {

			ILog logCaller = null;
			try {
				logCaller = (ILog) JCFContext.getBean("logCaller");
			} catch (Exception e) {
			}
			if (null == logCaller) {
				defaultE2ELog.writeLog(vo);
			} else {
				logCaller.writeLog(vo);
			}

		} catch (Exception e) {
		}
	}

}

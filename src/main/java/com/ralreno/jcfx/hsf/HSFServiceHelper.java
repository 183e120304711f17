/*
 * Registers HSF services at startup and routes every incoming HSF call to its business bean.
 * init() loads service configuration through ServiceKit, generates one interface per service
 * config and registers it unless only scanning, then optionally makes a warm-up call.
 * callService() builds the ESB service name, parses the input into an MBean, and applies the
 * maintenance, exception, tenant, offline and parameter checks. It then invokes the bean and
 * formats the result back into the caller's input format. Call data is kept in DataBus: writeLog
 * reads the E2E id from it, and cleanContext clears it along with SessionContext when the call
 * ends.
 */
package com.ralreno.jcfx.hsf;

import com.ralreno.jcf.JCFConstants;
import com.ralreno.jcf.core.SessionContext;
import com.ralreno.jcf.core.exception.AppException;
import com.ralreno.jcf.core.util.CallerKit;
import com.ralreno.jcf.core.util.SystemUtils;
import com.ralreno.jcfx.anno.support.ParamUtils;
import com.ralreno.jcfx.dt.DataBus;
import com.ralreno.jcfx.dt.MBean;
import com.ralreno.jcfx.dt.support.InOutFormat;
import com.ralreno.jcfx.dt.support.MBeanCheck;
import com.ralreno.jcfx.i18n.I18nUtils;
import com.ralreno.jcfx.log.e2e.AccessLog;
import com.ralreno.jcfx.log.e2e.E2ELog;
import com.ralreno.jcfx.log.e2e.LogUtil;
import com.ralreno.jcfx.rest.EmergRestService;
import com.ralreno.jcfx.rest.ServiceHelper;
import com.ralreno.jcfx.service.BeanConfig;
import com.ralreno.jcfx.service.ServiceConfig;
import com.ralreno.jcfx.service.ServiceControl;
import com.ralreno.jcfx.service.ServiceKit;
import com.ralreno.jcfx.service.client.HsfService;
import com.ralreno.jcfx.util.DateUtil;
import com.ralreno.jcfx.util.ErrorHelper;
import com.ralreno.jcfx.util.StringUtil;

import java.util.Date;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 暴露HSF服务
 * 
 *
 */
public class HSFServiceHelper {
    private static final Logger log = LoggerFactory.getLogger(HSFServiceHelper.class);
    
    public static void init() {
        // 初始化服务配置
        ServiceKit.init();
        Class<?>[] inter = null;
        long t1 = 0,t2 = 0;
        for(Map.Entry<String, ServiceConfig> e : ServiceKit.getServiceConfig().entrySet()) {    
            // An interface is generated for every config even when HSFConstants.ONLYSCAN is set,
            // in which case nothing is registered or logged.
            inter = HSFGenClassKit.genStrClass(e.getValue());						
            if (!HSFConstants.ONLYSCAN) {	
                if (log.isInfoEnabled()) {
                    log.info("reg " + e.getValue().getServiceName() + " begin.");
                }
                // A null generated interface is only logged; that service is skipped and the loop
                // continues with the next config.
                if (null != inter) {					
                    t1 = System.currentTimeMillis();					
                    HSFProvider.regService(inter);					
                    if (log.isInfoEnabled()) {
                        t2 = System.currentTimeMillis();
                        log.info("reg " + e.getValue().getServiceName() + " end. reg time is " + (t2-t1) +" ms");
                    }
                } else if (log.isInfoEnabled()){
                    log.info("inter is null! no reg " + e.getValue().getServiceName() + " end.");
                }
            }						
        }					
        try {
            // An unset or empty init.hsf.service.name skips the warm-up call. Otherwise a fixed
            // ROOT/BODY/MSG json body is sent, and any Throwable from it propagates out of init.
            String hsfInitServiceName = SystemUtils.getConfigByMap("init.hsf.service.name", ""); 
            HsfService hsfService = new HsfService();
            if (!StringUtil.isEmptyOrNull(hsfInitServiceName)) {
                log.info("begin init callService :{}",hsfInitServiceName);
                hsfService.callService(hsfInitServiceName, "{\"ROOT\":{\"BODY\":{\"MSG\":\"hsf init callService\"}}}");
                log.info("end init callService ");
            }
        } catch (Throwable e) {
            throw e;
        }
        if (log.isInfoEnabled()) {
            log.info("service started......");
        }
    }
    // junit测试调用的启动服务
    public static void junitInit() {
        // Calling equals on the literal "rest" keeps a null SERVICE_TYPE from throwing; null
        // selects the HSF path.
        if ("rest".equals(JCFConstants.SERVICE_TYPE)) {
            ServiceHelper.init();
        } else {
            HSFServiceHelper.init();
        }
    }
    
    /**
     * HSF服务的核心方法，所有服务统一调用这个方法执行，这里实现service的中转分发、写日志等
     * @param in 入参，HSF收到的调用参数（json等）
     * @param interfaceClassName 接口class
     * @param methodName 方法名
     * @return r json串 or String
     */
    public static String callService(String in, String interfaceClassName, String methodName) {
        // 初始化
        String beginTime = ""; // 开始时间
        String endTime = ""; // 结束时间;
        String callServiceName = ""; // 调用的服务名称,	
        // Stay at 0/ok unless the catch block replaces them with the error body's codes; the
        // finally block passes them to the E2E log.
        String returnCode = "0"; // 返回码
        String returnMsg = "ok"; // 返回信息 		
        String esbParentCallId = null; // 父调用ID
        String result = null;
        MBean mbean = null;       
        // Taken before any checks, so the logged duration also covers parsing, routing and
        // validation.
        beginTime = DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss.SSS");
       
        // 组装服务名称。
        callServiceName = ServiceKit.genEsbServiceName(interfaceClassName, methodName);
        DataBus.setServiceName(callServiceName);
        
        // Logs the raw, untrimmed input.
        log.info("Service Begin:{} [{}]", callServiceName,in);        
        // 判断k2v和xml等格式
        InOutFormat.ParaType paratype = InOutFormat.getInOutType(in);
        
        // These three returns come before the try block, so the finally logging and cleanContext()
        // do not run for them.
        if (!ServiceKit.isStart()) {
            // When services are not started, a fixed error body is formatted into the caller's
            // input format (paratype).
            result = "{\"ROOT\":{\"BODY\":{\"RETURN_CODE\":\"10010020000000001\",\"RETURN_MSG\":\"service starting\",\"USER_MSG\":\"服务启动中,请稍后。\",\"DETAIL_MSG\":\"service starting\",\"PROMPT_MSG\":\"service starting\"}}}";
            // 格式化出参
            result = ServiceKit.formatOut(result, in, paratype);
            return result;
        }
        
        // Input shorter than two characters, such as "{" or null, gets a fixed error body.
        if (null == in || in.length() < 2) {           
            result = "{\"ROOT\":{\"BODY\":{\"RETURN_CODE\":\"10010020000000000\",\"RETURN_MSG\":\"in json is NULL\",\"USER_MSG\":\"程序错误\",\"DETAIL_MSG\":\"in json is null\",\"PROMPT_MSG\":\"in json is null\"}}}";
            result = ServiceKit.formatOut(result, in, paratype);
            return result;
        }
               
        in= in.trim();
        // Calls to the interface com.ralreno.jcf.Service return ServiceControl.getJSDL directly.
        // They skip MBean parsing, logging and context cleanup.
        if (("com.ralreno.jcf.Service").equals(interfaceClassName)) {
            return ServiceControl.getJSDL(in, interfaceClassName, methodName);
        }
        
        try {
            // 封装mbean
            mbean = new MBean(ServiceKit.formatIn(in, paratype));
            // Read early so the finally block's E2E log can carry it. It stays null if MBean
            // parsing fails.
            esbParentCallId = mbean.getHeaderStr("PARENT_CALL_ID");
            
            //服务名称保存至header中，用于自动写流水
            ServiceKit.addRouting(interfaceClassName, methodName, callServiceName, mbean);
            
            // 维护窗口控制逻辑
            if (EmergRestService.isSwitchStatus(mbean.getDbId())) {
                // Maintenance switch for the MBean's db id: an E2E entry with 0/OK and empty
                // in/out is written, then the business prompt is returned. The finally block still
                // runs afterwards.
                endTime = DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss.SSS");
                writeLog(callServiceName, mbean,beginTime,endTime,"0","OK", "", "",esbParentCallId);
                return EmergRestService.switchPromptForBusiness();
            }
            // 系统处于异常状态时，也返回异常提示。
            if(EmergRestService.isExceptionStatus()) {
                endTime = DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss.SSS");
                writeLog(callServiceName, mbean,beginTime,endTime,"0","OK", "", "",esbParentCallId);
                return EmergRestService.exceptionPromptForBusiness();
            }
                    
            //mbean放入DataBus
            DataBus.setMBean(mbean);

            if (log.isDebugEnabled()) {
                log.debug("in para after convert is:[{}]", mbean.toString());
            }
            
            //检查租户环境，是否会自动填入租户信息
            String esbServiceName = callServiceName;
            // In a tenant environment, a failed check throws AppException, which the catch block
            // below turns into an error response.
            if (ServiceKit.isTenantEnv() && !ServiceKit.checkAndSetTenantEnvValid(mbean)) {
                throw new AppException("检查租户环境 TENANT_ID为空，请检查服务"+esbServiceName+"报文内容!");
            }
            
            //获取bc
            BeanConfig bc = ServiceKit.getBC(interfaceClassName, methodName);            
            
            // An offline service gets a fixed "service off" body in the caller's format; the
            // business bean is not invoked.
            if (bc.isOff()) {
                // 离线
                return ServiceKit.formatOut("{\"ROOT\":{\"BODY\":{\"RETURN_CODE\":\"10010020002000003\",\"RETURN_MSG\":\"service off\",\"USER_MSG\":\"服务已下线\",\"DETAIL_MSG\":\"service off\",\"PROMPT_MSG\":\"service off\"}}}", in, paratype); 
            }
            
            // In develop or tenant environments, a non-empty extend key replaces the bean config
            // with one resolved for that key.
            if (ServiceKit.isDevelopEnv() ||  ServiceKit.isTenantEnv()) {
                String extendKey = ServiceKit.getExtendKey(mbean);                
                if (!extendKey.equals("")) {
                    bc = ServiceKit.mockGetBCForExtend(bc, interfaceClassName, methodName, extendKey);
                }
            }
	    
            if (JCFConstants.CHECK_PARAM_JSON) {
                // The parameter description is built once from the input class and stored on bc,
                // so later calls reuse it. If the build still yields null, validation is skipped.
                if(null == bc.getInPvo()) {
                    bc.setInPvo(ParamUtils.procDto(bc.getInClass()));
                }               
                if (null != bc.getInPvo()) {
                    // in参数校验
                    MBeanCheck.check(mbean, bc.getInPvo());
                }
            }            
            // 业务规则处理
            ServiceKit.processBusiRule(interfaceClassName,methodName);
            // A new E2E id is stored in DataBus before invoke. writeLog later reads it back as
            // this call's own call id.
            String e2eLogId = LogUtil.genE2eLogId();
            DataBus.setE2eLogParentId(e2eLogId);
            result = ServiceKit.invoke(in, mbean, bc);
            // A null result means no bean method matched the input type. The AppException is
            // handled by the catch block like any other failure.
            if (null == result) {
                throw new AppException("未调到任何服务，请检查服务" + esbServiceName + "入参,不是InDTO、string之一");
            }
            // Translation runs on the raw result before it is formatted, so it sees the bean's own
            // output form.
            if (I18nUtils.isI18nTranPhaseForService()) {
                result = I18nUtils.i18nTranslate(result);
            }
            // 格式化出参
            result = ServiceKit.formatOut(result, in, paratype);

            return result;
        }catch (Throwable e) { 
            // Any Throwable, including the AppExceptions above, becomes an error MBean. Its
            // RETURN_CODE and RETURN_MSG replace the defaults for logging, and its text is
            // formatted like a normal reply.
            MBean mb = ErrorHelper.process(e, JCFConstants.DEBUG);			
            returnCode = mb.getBodyStr("RETURN_CODE");
            returnMsg = mb.getBodyStr("RETURN_MSG");
            result = mb.toString();			
            result = ServiceKit.formatOut(result, in, paratype);
            return result;
        }finally {  
            // The inner finally makes sure cleanContext() runs even if logging throws.
            try {
                if (log.isInfoEnabled()) {
                    log.info("Service End:{} [{}]", callServiceName,result);
                }
                // 入参解析失败时mbean为空
                Map head = null == mbean ? null : mbean.getHeader();
                endTime = DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss.SSS");
               
                // The E2E log is written only when an MBean was parsed and its header lacks
                // SERVICE_ROUTECALL, with the output logged as null. The access log below is
                // written on every path that reaches this block.
                if(null != head && !head.containsKey("SERVICE_ROUTECALL")){
                    writeLog(callServiceName, mbean, beginTime, endTime, returnCode, returnMsg, in, null, esbParentCallId);
                }                
                AccessLog.writeLog(callServiceName, beginTime, endTime);
            } finally {
                cleanContext();
            }
        }	
    }
    
    /**
     * Combines this call's id, read from DataBus, with the parent id taken from the request
     * header.
     */
    private static void writeLog(String serviceName, MBean mbean, String beginTime, String endTime, String returnCode, String returnMsg,
            String inParam, String outParam, String parentCallId) {
        String callId = DataBus.getE2eLogParentId();
    
        E2ELog.writeLog(serviceName, mbean, beginTime, endTime, returnCode, returnMsg, inParam, outParam,callId,parentCallId);
    }
    
    /**
     *组装服务名称，ESB服务平台的服务名
     * 
     * @param interfaceClassName
     * @param methodName
     * @return
     */
    private static String getEsbServiceName(String interfaceClassName, String methodName) {
        // For example, interface a.b.Foo and method query give a.b.FooSvc_query, and replacing
        // every dot gives a_b_FooSvc_query.
        String serviceSplitChar = "_"; // 分隔符
        String serviceName = interfaceClassName + "Svc" + serviceSplitChar + methodName;
        return serviceName.replaceAll("\\.", serviceSplitChar);
    }
  
    private static void cleanContext() {
        // Context is cleared only when the counter for callService is exactly 1; any other value,
        // including 0, leaves SessionContext and DataBus in place.
        int counter = CallerKit.getCallerInt("hsf.HSFServiceHelper", "callService");
		if (counter == 1) {
			SessionContext.clean();
			DataBus.clean();
		}
    }
}

/*
 * Intercepts service calls and turns both normal returns and Exceptions into an MBean rendered as
 * a string. Every such envelope carries RETURN_CODE, RETURN_MSG, USER_MSG, DETAIL_MSG and
 * PROMPT_MSG. Success uses code "0" and wraps the method's string result. For a BusiException,
 * thrown directly or found in the cause chain, the messages are fetched by return code from a
 * remote message service, and ${name} placeholders are filled from the exception's parameter map.
 * Other exceptions get fixed text and code 900250. Throwables that are not Exceptions are
 * rethrown.
 */
package com.ralreno.jcf.aop.busi;

import com.ralreno.jcf.core.exception.BusiException;
import com.ralreno.jcfx.dt.MBean;
import com.ralreno.jcfx.service.client.ServiceUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 业务切面<br>
 * <pre>
 * 处理异常，实现全局异常拦截的效果。
 * </pre>
 */
public class BusiServiceAdvice implements MethodInterceptor {

    private static Logger logger = LoggerFactory
            .getLogger(BusiServiceAdvice.class);
    
    final String RETURN_CODE = "RETURN_CODE";
    final String RETURN_MSG = "RETURN_MSG";
    final String USER_MSG = "USER_MSG";
    final String DETAIL_MSG = "DETAIL_MSG";
    final String PROMPT_MSG = "PROMPT_MSG";
    final String OUT_DATA = "OUT_DATA";

    public Object invoke(MethodInvocation invocation) throws Throwable {
        Object result = null;
        Object param = null;
        String serviceName = "";
        String methodName = "";
        String classType = "";
        // Needs at least one non-null argument. A missing or null first argument fails here,
        // before the try, so the failure propagates instead of becoming an error envelope.
        param = invocation.getArguments()[0];
        classType = param.getClass().getName();
        serviceName = invocation.getThis().getClass().getSimpleName();
        methodName = invocation.getMethod().getName();
        logger.debug("调用服务【" + serviceName + "-" + methodName
                + "】开始,入参[" + param + "]");
        try {
            Object data = invocation.proceed();
            // processOk casts the result to String. A non-string result throws a
            // ClassCastException inside this try and comes back as an error envelope.
            result = processOk(data);
            logger.debug("调用服务【" + serviceName + "-" + methodName
                    + "】结束,返参[" + result + "]");
        } catch (Exception e) {
            e.printStackTrace();
            logger.error("调用服务【" + serviceName + "-" + methodName + "】异常！", e);
            result=processException(e);
        } catch (Throwable e) {
            throw e;
        }
        return result;
    }

    /**
     * 正常返回的数据转换
     * @param data
     * @return
     */
    private String processOk(Object data) {
        String result = "";
        MBean mb= new MBean();
        mb.setBody(RETURN_CODE, "0");
        mb.setBody(RETURN_MSG, "OK");
        mb.setBody(USER_MSG, "OK");
        mb.setBody(DETAIL_MSG, "OK");
        mb.setBody(PROMPT_MSG, "OK");
        if(null != data){
        	String jsonData=(String)data;
        	// Only a string containing "ROOT" is parsed, and its body becomes OUT_DATA. A result
        	// such as "true", or a null, leaves OUT_DATA absent from the success envelope.
        	if(jsonData.indexOf("ROOT")!=-1){
        		MBean tmpmb = new MBean(jsonData);
        		Map<String,Object> map=tmpmb.getBody();
  	  			mb.setBody(OUT_DATA, map);
        	}
        }

        result=mb.toString();
        return result;
    }

    /**
     * 异常数据转换
     * @param e
     * @return
     */
    private String processException(Exception e) {
        // Code used when no BusiException is found anywhere in the chain.
        String returnCode = "900250";
        String returnDtlMsg = "";
        Map<String,String> paraMap = new HashMap<String,String>();
        boolean isBusiException =false;

        String result = "";
        if (!(e instanceof BusiException)) {
            Throwable c = e.getCause();
            while (c != null) {
                if (c instanceof BusiException) {
                	returnCode = ((BusiException) c).getErrCode();
    			    returnDtlMsg = ((BusiException) c).getErrMsg();
    			    paraMap = ((BusiException) c).getParaMap();
    			    isBusiException = true;
                	break;
                }
                c = c.getCause();
            }
            // DETAIL_MSG always takes the outer exception's message here, even when the code and
            // parameters came from a BusiException further down the cause chain.
            returnDtlMsg = e.getMessage();
        } else {
		    returnCode = ((BusiException) e).getErrCode();
		    returnDtlMsg = ((BusiException) e).getErrMsg();
		    paraMap = ((BusiException) e).getParaMap();
		    isBusiException = true;
        }
        

        MBean mb= new MBean();
        mb.setBody(RETURN_CODE, returnCode);
        
        if(isBusiException){
            // An empty map lets templateFormat look up keys, and every placeholder then becomes a
            // space.
            if(null==paraMap){
      	  		paraMap = new HashMap<String,String>();
      	  	}
            
            String dbReturnMsg = "请在数据库中配置RETURN_CODE对应的营业厅提示信息!";
            String dbUserMsg = "请在数据库中配置RETURN_CODE对应的用户提示信息!";
            String dbPromptMsg = "请在数据库中配置RETURN_CODE对应的引导信息!";
            
  	      	// If the lookup service fails, the substitute envelope built in getDbMsgByReturnCode
  	      	// supplies messages that all name the failed service. Fields absent from the reply
  	      	// keep the defaults above.
  	      	String tmpStr = getDbMsgByReturnCode(returnCode);
  	      	MBean tmpmb = new MBean(tmpStr);
  	      	String tmpMsg = tmpmb.getBodyStr(RETURN_MSG);
  	      	if(null!=tmpMsg){
  	      		dbReturnMsg=tmpMsg;
  	      	}
  	      	tmpMsg = tmpmb.getBodyStr(USER_MSG);
  	      	if(null!=tmpMsg){
  	      		dbUserMsg=tmpMsg;
  	      	}
  	      	tmpMsg = tmpmb.getBodyStr(PROMPT_MSG);
  	      	if(null!=tmpMsg){
  	      		dbPromptMsg=tmpMsg;
  	      	}
  	      	
  	      	
  	      	dbReturnMsg = templateFormat(dbReturnMsg,paraMap);
  	      	dbUserMsg = templateFormat(dbUserMsg,paraMap);
  	      	dbPromptMsg = templateFormat(dbPromptMsg,paraMap);
  	      	mb.setBody(RETURN_MSG,dbReturnMsg);
		    mb.setBody(USER_MSG,dbUserMsg);
		    mb.setBody(DETAIL_MSG,returnDtlMsg);
		    mb.setBody(PROMPT_MSG,dbPromptMsg);
        }else{
	      	// Non-business failures get fixed texts, and only DETAIL_MSG carries the exception
	      	// message.
	      	mb.setBody(RETURN_MSG,"调用系统异常 return from jcf!");
	      	mb.setBody(USER_MSG,"调用系统异常 return from jcf!");
	      	mb.setBody(DETAIL_MSG,returnDtlMsg);
	    	mb.setBody(PROMPT_MSG,"调用系统异常 return from jcf!");
        }
        
        // Error envelopes always include an empty OUT_DATA map.
        Map<String,Object>  map = new HashMap<String,Object>();
        mb.setBody(OUT_DATA,map);
        result=mb.toString();
        return result;
    }

    /**
     * 获取数据库配置的返回失败信息<br>
     * <pre>
     * 调用服务获取数据库配置的返回失败信息。
     * </pre>
     * @param returnCode
     * @return
     */
    private String getDbMsgByReturnCode(String returnCode) {
  	  	String serviceName = "com_ralreno_basemng_atom_inter_rtmsg_IReturnMsg_qryReturnMsg";
  	  	MBean bean = new MBean();
  	  	bean.setBody("RETURN_CODE", returnCode);
  	  	String result = "";
  	  	try {
  	  		// The service is called by this fixed name, with the return code in the body as
  	  		// RETURN_CODE.
  	  		result = ServiceUtil.callService(serviceName, bean);
  	  	} catch (Exception e) {
	  		// Any Exception from the call is turned into an envelope string that processException
	  		// parses like a normal reply.
	  		MBean mb = new MBean();
	  		String msg = "调用获取数据库配置错误信息的服务["+serviceName+"]异常，请查看服务是否正常!";
	  		mb.setBody(RETURN_MSG,msg);
	  		mb.setBody(USER_MSG,msg);
	  		mb.setBody(DETAIL_MSG,msg);
	  		mb.setBody(PROMPT_MSG,msg);
	  		result = mb.toString();
  	  	}
  	    return result;
  	}

  private String templateFormat(String template, Map<String, String> map) {
    // 定义正则表达式规则
    Pattern p = Pattern.compile("\\$\\{\\w+\\}");
    // 和页面模板相比对
    Matcher m = p.matcher(template);

    StringBuffer sb = new StringBuffer();
    while (m.find()) {
      String param = m.group();
      // Strips the leading "${" and the trailing "}" to get the key. Example: "余额${amt}元" with
      // amt=5 gives "余额5元", and an unknown key is replaced by a single space.
      String s = map.get(param.substring(2, param.length()- 1));

      // 把页面模板的占位符替换为具体值
      if (null != s) {
        // quoteReplacement makes any $ or \ in the value appear literally instead of being read as
        // group references.
        m.appendReplacement(sb, Matcher.quoteReplacement(s));
      } else {
        m.appendReplacement(sb, " ");
      }
    }
    // Copies the text after the last match. With no placeholders, the template comes back
    // unchanged.
    m.appendTail(sb);

    return sb.toString();
  }
}

/*
 * Runs business rules for a service before the outermost intercepted call proceeds, when the
 * BUSI_RULE_ENABLED switch is on. The current service name and a per-service check flag come from
 * DataBus rule data. A service flagged "0" is run through the rule engine with the request MBean
 * and the session's connection, then flagged "1". Results of type "1" abort the call with an
 * exception built from the first result. Other types are stored under RULE_PROMPT_DATA. Unexpected
 * engine failures become BusiException 900250.
 */
package com.ralreno.jcf.aop.busi;

import com.ralreno.ac.rdc.re.api.bean.ResultBean;
import com.ralreno.ac.rdc.re.api.common.service.CommonService;
import com.ralreno.ac.rdc.re.api.common.service.CommonServiceProcessor;
import com.ralreno.jcf.JCFConstants;
import com.ralreno.jcf.core.SessionContext;
import com.ralreno.jcf.core.datasource.ConnectionManger;
import com.ralreno.jcf.core.exception.BusiException;
import com.ralreno.jcf.core.exception.RuleException;
import com.ralreno.jcfx.dt.DataBus;
import com.ralreno.jcfx.dt.MBean;
import com.ralreno.jcfx.dt.RuleMsgBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 规则切面
 * 
 * <pre>
 * 规则处理
 * </pre>
 */
public class RuleMethodAdvice implements MethodInterceptor {
	
	private static Logger logger = LoggerFactory
			.getLogger(RuleMethodAdvice.class);

	/**
	 * 入口
	 * 
	 * <pre>
	 * 入口
	 * </pre>
	 * 
	 * @param invocation
	 *            MethodInvocation
	 * @return Object
	 */
	public Object invoke(final MethodInvocation invocation) throws Throwable {
		try {
			// 是服务的第一级规则时处理
			if (JCFConstants.BUSI_RULE_ENABLED && SessionContext.getLevel() == 1) {
				ruleCheck();
			}
			return invocation.proceed();
		} catch (final Throwable e) {
			throw e;
		}

	}

	/**
	 * 规则检查校验
	 * 
	 * <pre>
	 * 规则检查校验
	 * </pre>
	 */
	private void ruleCheck() {
		// 执行规则后将当前服务标记为已校验
		Map<String, Object> ruleMap = DataBus.getRuleData();
		MBean mbean = DataBus.getMBean();
		if(null!=ruleMap&&null!=mbean ){
			String curServiceName = (String) ruleMap.get("JCF_CUR_INTER_SERVICE_NAME");
			// The rule data must hold a flag for the current service name, and only the value "0"
			// triggers a check.
			String isCheck = (String) ruleMap.get(curServiceName);
			if (isCheck.equals("0")) {
				try {
					// The manual transaction's connection, or none outside one.
					ConnectionManger cm = SessionContext.getConnectionManger();
					CommonService cs = new CommonServiceProcessor();
					// Passes a null connection when the session has no connection manager.
					Object resultObj = cs.executeBusGroupScript(curServiceName, mbean.toString(), null == cm ? null : cm.getConn());
					Map result = (Map) resultObj;
					// The flag is set before the result is inspected, so the service stays marked
					// as checked even when its rules go on to abort the call.
					ruleMap.put(curServiceName, "1");
					DataBus.setRuleData(ruleMap);
	
					String ruleType = (String) result.get("type");
					Object o = result.get("result");
					// Only a non-empty List result is acted on. Any other result lets the call
					// proceed with no prompt data.
					if (o instanceof List) {
						List data = (List) o;
						List<RuleMsgBean> resultList = new ArrayList<RuleMsgBean>();
						String returnCode = "";
						String returnMsg = "";
						Map param = null;
						if (null != data && data.size() > 0) {
							int size = data.size();
							for (int i = 0; i < size; i++) {
								ResultBean bean = (ResultBean) data.get(i);
								RuleMsgBean jcfBean = new RuleMsgBean();
								jcfBean.setReturnCode(bean.getReturnCode());
								jcfBean.setReturnMsg(bean.getReturnMsg());
								jcfBean.setParam(bean.getParam());
								
								logger.info("----jcf show execute rule return data:[" + jcfBean.toString() + "]---");
								resultList.add(jcfBean);
								// The first result supplies the code, message and parameters of
								// any exception thrown below.
								if(i==0){
									returnCode = jcfBean.getReturnCode();
                    				returnMsg = jcfBean.getReturnMsg();
                    				param = jcfBean.getParam();
								}
							}
	
							// Type "1" blocks the call. Example: two results give a RuleException
							// carrying both, with the first one's code, while a single result
							// gives a plain BusiException.
							if (ruleType.equals("1")) {
								if(resultList.size()>1){
                    				throw new RuleException(returnCode,returnMsg, param,resultList);
                    			}else{
                    				throw new BusiException(returnCode,returnMsg, param);
                    			}
							} else {
								// Non-blocking results are kept in the rule data, and the call
								// proceeds.
								Map<String, Object> dataMap = DataBus.getRuleData();
								dataMap.put("RULE_PROMPT_DATA", resultList);
								DataBus.setRuleData(dataMap);
							}
						}
					}
	            } catch (RuleException e) {
	                // Rule outcomes are rethrown as they are, so the catch-all below does not wrap
	                // them.
	                throw e;
	            } catch (BusiException e) {
	                throw e;
	            } catch (Exception e) {
            		e.printStackTrace();
                    // Any other failure, including a ClassCastException from an unexpected result
                    // shape, becomes code 900250 naming the service.
                    throw new BusiException("900250", "调用规则引擎，验证【" + curServiceName + "】服务异常！" + e); 
            		
	            } 
	        }
		}

	}
}

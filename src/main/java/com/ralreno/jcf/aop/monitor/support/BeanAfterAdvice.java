/*
 * Spring after-returning advice that closes the current node of the per-session call-monitoring
 * tree when a monitored method returns normally. It reads the root MonitorCom from SessionContext,
 * stamps an end time on the node marked current and moves the current pointer back to that node's
 * parent. When there is no parent, the whole tree is finished: the root is timed, unregistered,
 * counted through JMXUtil and passed to the optional sysLog.
 */
package com.ralreno.jcf.aop.monitor.support;

import com.ralreno.jcf.aop.log.ISysLog;
import com.ralreno.jcf.aop.monitor.Monitor;
import com.ralreno.jcf.aop.monitor.MonitorCom;
import com.ralreno.jcf.core.SessionContext;
import com.ralreno.jcf.jmx.JMXUtil;

import java.lang.reflect.Method;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.aop.AfterReturningAdvice;

/**  
* <p>Title: BeanAfterAdviice.java</p>  
* <p>Description:方法的后置处理实现类 </p>  
*/
public class BeanAfterAdvice implements AfterReturningAdvice {
	private static final Log log = LogFactory.getLog( BeanAfterAdvice.class );
	private ISysLog sysLog;
	// 方法执行完毕后返回，如果方法是return void，returnValue为空
	// 如果出现异常，则不执行该方法
	/**
	 * 此方法在目标方法正常返回后执行
	 */
	@Override
	public void afterReturning(Object returnValue, Method method,
			Object[] args, Object target) throws Throwable {
		if( !Monitor.isMonitor() ){
			return ; //未启动监控，直接返回
		}
		if( log.isDebugEnabled() ){
			log.debug("###### afterReturning ##########");
		}
		MonitorCom root = SessionContext.getMonitor();
		// No root means BeanBeforeAdvice built no tree for this session, so there is nothing to
		// close.
		if( root != null ){
			MonitorCom currMc = root.getCurrMc();
			currMc.setEndTime( System.currentTimeMillis());
			// A parent means this was a nested call, so the root stays open until the outermost
			// call returns.
			if( currMc.getPreMc() != null ){
				root.setCurrMc( currMc.getPreMc());
			}
			else{
				root.setEndTime( System.currentTimeMillis() );
				root.unregister();
				JMXUtil.increaseCounter( root );
				if( sysLog != null ){
					sysLog.log( root );
				}
			}
		}
	}
	/**
	 * Optional; when it is never set, finished trees are counted but not logged.
	 */
	public void setSysLog(ISysLog sysLog) {
		this.sysLog = sysLog;
	}
}

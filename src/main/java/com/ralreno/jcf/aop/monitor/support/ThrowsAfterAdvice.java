/*
 * Spring throws advice that closes the current monitoring node when an advised method throws.
 * ErrorCode.press turns the Throwable into a return code and message, which are recorded on both
 * the current node and the root along with end times. A nested node only hands current back to its
 * parent, so the outer levels are closed as the exception keeps propagating. At the outermost
 * node, the root is unregistered, counted through JMXUtil and logged.
 */
package com.ralreno.jcf.aop.monitor.support;

import com.ralreno.jcf.aop.log.ISysLog;
import com.ralreno.jcf.aop.monitor.Monitor;
import com.ralreno.jcf.aop.monitor.MonitorCom;
import com.ralreno.jcf.core.ErrorCode;
import com.ralreno.jcf.core.SessionContext;
import com.ralreno.jcf.jmx.JMXUtil;
import com.ralreno.jcf.service.DTO;

import java.lang.reflect.Method;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.aop.ThrowsAdvice;

/**  
* <p>Title: ThrowsAfterAdvice.java</p>  
* <p>Description: 当出现异常时在出现异常处理实现类 </p>  
*/
public class ThrowsAfterAdvice implements ThrowsAdvice {
	private static final Log log = LogFactory.getLog( BeanAfterAdvice.class );
	private ISysLog sysLog;
	
	/**
	 * Spring finds this method by its name and argument signature. Returning normally leaves the
	 * original exception propagating to the caller.
	 */
	public void afterThrowing (Method  m, Object[] args, Object target,
            Throwable t ){
		//如果有异常出现是的计数操作
		if( !Monitor.isMonitor() ){
			return ; //未启动监控，直接返回
		}
		if( log.isDebugEnabled() ){
			log.debug("###### afterThrowing ##########");
		}
		MonitorCom root = SessionContext.getMonitor();
		if( root != null ){
			DTO dto = ErrorCode.press( t );
			root.setErrCode( dto.getRtnCode() );
			root.setErrMsg( dto.getRtnMsg());
			root.getCurrMc().setErrCode( dto.getRtnCode() );
			root.getCurrMc().setErrMsg( dto.getRtnMsg() );
			// The root end time is overwritten at each level the exception passes through, so its
			// final value is the time of the outermost failure.
			root.setEndTime( System.currentTimeMillis()  );
			root.getCurrMc().setEndTime( System.currentTimeMillis() );
			if( root.getCurrMc().getPreMc() != null ){
				root.setCurrMc( root.getCurrMc().getPreMc() ); //异常继续抛给上层方法，由上层结束
				return;
			}
			root.unregister();
			JMXUtil.increaseCounter( root );
			if( sysLog != null ){
				sysLog.log( root );
			}
		}
	}
	public void setSysLog(ISysLog sysLog) {
		this.sysLog = sysLog;
	}
}

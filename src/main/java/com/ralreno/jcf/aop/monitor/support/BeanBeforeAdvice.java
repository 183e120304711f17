/*
 * Spring before advice that does two jobs ahead of each advised method. When monitoring is on, it
 * adds a MonitorCom node for the call to the per-session tree. The first advised call becomes the
 * root at level 1 and is stored in SessionContext; each later call becomes a child of the current
 * node, one level deeper, and is then marked current. When JCFConstants.VERSION is below 250, it
 * also picks a database label for dynamic data-source routing. BeanAfterAdvice and
 * ThrowsAfterAdvice move the current pointer back, so the tree only stays balanced when all three
 * advise the same calls.
 */
package com.ralreno.jcf.aop.monitor.support;

import com.ralreno.jcf.JCFConstants;
import com.ralreno.jcf.aop.monitor.Monitor;
import com.ralreno.jcf.aop.monitor.MonitorCom;
import com.ralreno.jcf.core.SessionContext;
import com.ralreno.jcf.core.dao.DbRoute;
import com.ralreno.jcf.proxy.Impl.AllBeanProxy;
import com.ralreno.jcf.proxy.Impl.ServiceCall;
import com.ralreno.jcf.service.ComManager;

import java.lang.reflect.Method;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.aop.MethodBeforeAdvice;

/**  
* <p>Title: BeanBeforeAdvice.java</p> 
* <p>Description:方法的前置处理实现类</p>  
*/
public class BeanBeforeAdvice implements MethodBeforeAdvice {
	private static Log log = LogFactory.getLog( BeanAfterAdvice.class );
	/**
	 * Optional; when it is not set, no database label is chosen here.
	 */
	private DbRoute dbRoute;
	public void setDbRoute(DbRoute dbRoute) {
		this.dbRoute = dbRoute;
	}
	@Override
	public void before( Method method, Object[] args, Object target ) throws Throwable {
		//监控 以level建立链表
		MonitorCom root = null;
		if( Monitor.isMonitor() ){
			root = SessionContext.getMonitor();
			MonitorCom monitorCom = null;
			if( root == null ){
				root = new MonitorCom();
				monitorCom = root;
				root.setBeanClassName( target.getClass().getName());
				root.setMethod( method.getName());
				root.setBeginTime( System.currentTimeMillis() );
				root.setParas( args );
				// The root has no preMc, so if it is still current at return time, the after
				// advices treat the whole tree as finished.
				root.setCurrMc( root );
				root.setLevel( 1 );
				SessionContext.setMonitor( root );
			}
			else{
				monitorCom = new MonitorCom();
				monitorCom.setBeanClassName( target.getClass().getName());
				monitorCom.setMethod( method.getName());
				monitorCom.setBeginTime( System.currentTimeMillis());
				monitorCom.setParas( args );
				root.getCurrMc().add( monitorCom );
				monitorCom.setPreMc( root.getCurrMc());
				// Example: if the current node is at level 2, the new child gets level 3, and it
				// keeps the old current node as preMc so the after advices can step back to it.
				monitorCom.setLevel( root.getCurrMc().getLevel() + 1 );
				root.setCurrMc( monitorCom );
			}
			monitorCom.register();
		}
		//加入bean标示 动态数据源使用
		if( JCFConstants.VERSION < 250 ){
			// Proxy-type targets are only logged here. A ComManager instance falls through to
			// label routing even when it also matches a proxy type.
			if( ( AllBeanProxy.class.isInstance(target) || ServiceCall.class.isInstance(target) )
					&& !ComManager.class.isInstance(target) ){
				//2.5之前版本使用的是代理类调用的bean，可能存在两次进入该代码
				//所以应该排除调用 ServiceCall 和 AllBeanProxy 类的bean，让其使用实际beand dblabel
				//该doc保留是因为要兼容2.5之前旧版本
				if( log.isDebugEnabled() ){
					log.debug("bean is instance of AllBeanProxy or ServiceCall or ComManager");
				}
			}
			else{
				if( null != dbRoute ){
					String label = SessionContext.getDbLabel();
					// Once a non-empty label is in SessionContext, later calls reuse it. Null and
					// "" both count as unset.
					if( label == null || "".equals( label ) ){
						label = dbRoute.getDBLabel( target, target.getClass().getName(), method.getName(), args );
						// root is still null when monitoring is off, so the label is then stored
						// only in SessionContext.
						if( root != null ){
							root.setDbLabel( label );
						}
						SessionContext.setDbLabel( label );
					}
				}
			}
		}
	}
}

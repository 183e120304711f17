/*
 * Servlet listener that records web mode and the application's real path in App, then lets
 * Spring's loader build the web context. It hands that context to LocalContextFactory and
 * registers a Log4jSet MBean through JMXUtil so logging can be adjusted at run time.
 */
package com.ralreno.jcf.context;

import com.ralreno.jcf.core.App;
import com.ralreno.jcf.jmx.JMXUtil;
import com.ralreno.jcf.log.Log4jSet;

import javax.servlet.ServletContextEvent;

import org.springframework.web.context.ContextLoaderListener;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class JCFContextLoaderListener extends ContextLoaderListener {
	@Override
	public void contextInitialized(ServletContextEvent event) {
		App.setWebMark();
		App.setAppPath( event.getServletContext().getRealPath( "/" ));
		super.contextInitialized( event );
		// Must follow super.contextInitialized, because the web application context exists only
		// after the parent has built it.
		LocalContextFactory.getInstance().setSpringWebContext( WebApplicationContextUtils.getWebApplicationContext(event.getServletContext()));
		//加入log4j日志动态调整功能
		Log4jSet ls = new Log4jSet();
    	JMXUtil.register(ls, ls.getName());
	}		
}

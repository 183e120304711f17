/*
 * Hooks JCF startup and shutdown into the web application's lifecycle. The Spring root context is
 * started first, so JCFContext.init and the later service steps run after Spring has loaded.
 */
package com.ralreno.jcfx.context;

import com.ralreno.hsf.config.ProtocolConfig;
import com.ralreno.jcf.JCFConstants;
import com.ralreno.jcf.Version;
import com.ralreno.jcf.core.App;
import com.ralreno.jcfx.hsf.HSFProvider;
import com.ralreno.jcfx.rest.EmergRestService;
import com.ralreno.jcfx.service.ServiceEnvironment;
import com.ralreno.jcfx.service.ServiceKit;

import javax.servlet.ServletContextEvent;

import org.springframework.web.context.ContextLoaderListener;

public class JCFContextLoaderListener extends ContextLoaderListener{

	@Override
	public void contextInitialized(ServletContextEvent event) {
		App.setWebMark();
		App.setAppPath(event.getServletContext().getRealPath("/"));
		
		super.contextInitialized(event);
		
		JCFContext.init();
		
		ServiceEnvironment.init();
		ServiceKit.started();
        
        EmergRestService.appRebootProcess();
        
		Version.banner();
	}
	@Override
	public void contextDestroyed(ServletContextEvent event) 
	{
		// For the "hsf" and "all" service types, the protocol configs are destroyed before the
		// Spring context closes.
		if( "hsf".equals( JCFConstants.SERVICE_TYPE ) || "all".equals( JCFConstants.SERVICE_TYPE ) )
		{
			HSFProvider.getPc() ;
			System.out.println( "-----------卸载dubbo begin... ----------" );
			ProtocolConfig.destroyAll() ;
			System.out.println( "-----------卸载dubbo end!----------" );
		}
		
		super.contextDestroyed(event);
	}
}

/*
 * Static entry point that picks a Context implementation from JCFConstants.VERSION, 250 and above
 * or below it. init() builds that implementation and initializes it. junitInit() builds it without
 * calling its init() and then runs HSFServiceHelper.junitInit().
 */
package com.ralreno.jcfx.context;

import com.ralreno.jcf.JCFConstants;
import com.ralreno.jcf.context.LocalContextFactory;
import com.ralreno.jcfx.hsf.HSFServiceHelper;

public class JCFContext {
	public static final String SERVICE_PATH = "service";
	private static Context context;
	
	public static void init(){
		if(JCFConstants.VERSION >= 250){
			context = new JCFContextImpl250();
		}else{
			context = new JCFContextImpl200();
		}
		
		context.init();
	}
	
	public static Object getBean(String beanName){
	
		if(JCFConstants.VERSION >= 250){
			// For version 250 and above, beans come straight from LocalContextFactory, so this
			// works even if init was never called.
			return LocalContextFactory.getStaticBean(beanName);
		}else{
			return context.getBean(beanName);
		}
		
	}
	
	public static void junitInit(){
		if(JCFConstants.VERSION >= 250){
			context = new JCFContextImpl250();
		}else{
			context = new JCFContextImpl200();
		}
		HSFServiceHelper.junitInit();
	}

}

/*
 * Starts remote services according to SERVICE_TYPE and serves beans from LocalContextFactory.
 * "rest" runs ServiceHelper.init only. "all" and every other value run HSFServiceHelper.init,
 * after refusing to start on a loopback address.
 */
package com.ralreno.jcfx.context;

import com.ralreno.jcf.JCFConstants;
import com.ralreno.jcf.context.LocalContextFactory;
import com.ralreno.jcf.core.exception.AppException;
import com.ralreno.jcfx.hsf.HSFServiceHelper;
import com.ralreno.jcfx.rest.ServiceHelper;
import com.ralreno.jcfx.util.NetUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JCFContextImpl250 implements Context {
	private static final Logger logger = LoggerFactory.getLogger(JCFContextImpl250.class);

	public JCFContextImpl250() {
	
	}

	public void init() {
		
		// The "all" branch and the final else do the same address check and HSF init; they differ
		// only in logging.
		if(JCFConstants.SERVICE_TYPE.equals("all")){
			logger.info("---------rest:init--------");
			logger.info("---------hsf:init--------");
			String localAddress = NetUtil.getLocalHost() ;
			if( localAddress.equals("127.0.0.1")){
				logger.error( "jcf:app startup Could not get local host ip address, address is  " + localAddress);
				throw new AppException( "jcf:app startup Could not get local host ip address, address is  " + localAddress);
			}
			HSFServiceHelper.init();
			logger.info("---------all finish--------");
		}else if(JCFConstants.SERVICE_TYPE.equals("rest")){
			ServiceHelper.init();
		}else{
			String localAddress = NetUtil.getLocalHost() ;
			if( localAddress.equals("127.0.0.1")){
				logger.error( "jcf:app startup Could not get local host ip address, address is  " + localAddress);
				throw new AppException( "jcf:app startup Could not get local host ip address, address is  " + localAddress);
			}
			HSFServiceHelper.init();
		}
		
	}

	public Object getBean(String beanName) {
		return LocalContextFactory.getStaticBean(beanName);
	}

}

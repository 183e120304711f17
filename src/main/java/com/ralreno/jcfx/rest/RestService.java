/*
 * Exposes a generic REST endpoint under /service that passes a service name and a JSON or XML
 * payload to the framework. POST takes the payload from the body and GET takes it from the second
 * path segment; both go through call. When JCFConstants.VERSION is 250 or above, the service name
 * is split into interface and method and ServiceHelper.callService handles the request. Older
 * versions hand the name and payload to the "genericSvc" Port bean.
 */
package com.ralreno.jcfx.rest;

import com.ralreno.jcf.JCFConstants;
import com.ralreno.jcf.context.LocalContextFactory;
import com.ralreno.jcf.core.ErrorCode;
import com.ralreno.jcfx.service.Port;
import com.ralreno.jcfx.service.ServiceKit;
import com.ralreno.jcfx.util.ErrorHelper;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 服务接口-rest
 */
@Path("/service")
public class RestService {
	private static Logger logger = LoggerFactory.getLogger(RestService.class);
	
	@POST
	@Path("/{serviceName}")
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_JSON)
	public String callServicePost(@PathParam("serviceName")String serviceName, String in) {
		logger.debug("post serviceName={}",serviceName);
		logger.debug("in json or xml [{}]", in);
		
		return call(serviceName,in);
	}
	
	@GET
	@Path("/{serviceName}/{in}")
	public String callServiceGet(@PathParam("serviceName")String serviceName, @PathParam("in")String in) {
		logger.debug("post serviceName={}",serviceName);
		logger.debug("in json or xml [{}]", in);
		
		return call(serviceName,in);
	}
	
	private String call(String serviceName, String in) {
		if (JCFConstants.VERSION >= 250) {
			return call250(serviceName,in);
		} else {
			return call200(serviceName,in);
		}
	}
	
	private String call250(String serviceName, String in) {
		String interfaceClassName = ServiceKit.getInterfaceNameFromEsbServiceName(serviceName);
		String methodName = ServiceKit.getMethodNameFromEsbServiceName(serviceName);
		return ServiceHelper.callService(in,interfaceClassName,methodName);
	}
	
	/**
	 * An empty or null service name returns error 920030. Any Throwable is turned into an error
	 * MBean string, so this path never throws to the caller.
	 */
	private String call200(String serviceName, String in) {
		try {
			if(null==serviceName ||"".equals(serviceName)) {
				return ErrorHelper.process("920030",ErrorCode.mm("920030")).toString();
			}
			
			Port gp = (Port)LocalContextFactory.getInstance().
					getBean("genericSvc");
			return gp.callService(serviceName, in);
		} catch (Throwable e) {
			return ErrorHelper.process(e, true).toString();
		}
	}

}

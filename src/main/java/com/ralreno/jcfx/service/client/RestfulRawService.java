/*
 * Sends only the request body to a REST endpoint. The URL is DEFAULT_RESTFULURL plus the service
 * name. The body map's string form is POSTed, and the reply is rebuilt through the two-argument
 * MBean constructor.
 */
package com.ralreno.jcfx.service.client;

import com.ralreno.jcf.core.util.SystemUtils;
import com.ralreno.jcf.http.HttpUtil;
import com.ralreno.jcfx.dt.MBean;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RestfulRawService implements IBusiService {

	private static Logger logger = LoggerFactory.getLogger(RestfulRawService.class);
	/**
	 * Read once per instance, and the locator keeps one cached instance per mode.
	 */
	private String resturl = SystemUtils.getConfigByMap("DEFAULT_RESTFULURL").trim();


	/**
	 * Returns the string form of the body map taken from the parsed request.
	 */
	public String convertInPara(String inStr){
		MBean mb=new MBean(inStr);
		Map body = mb.getBody();
		mb.setRoot("ROOT",body);
		
		return body.toString();
	}
	
	/**
	 * Wraps the raw reply through the MBean(String, boolean) constructor and returns its string
	 * form.
	 */
	public String convertOutPara(String inStr){
		MBean mb=new MBean(inStr,true);
		return mb.toString();
	}
	
	
	@Override
	public String callService(String serviceName, String inpara) {
		
		String url = resturl + serviceName;
		
		String inStr = convertInPara(inpara);
		
		logger.debug("before convert in para is :{}",inpara);
		
		logger.info("+++++++++++++++++++++++++开始调用RestfulRawService服务[{}],in:[{}]+++++++++++++++++++++++++",serviceName,inStr);
		String result = HttpUtil.post(url, inStr);
		
		logger.debug("before convert out para is :{}",result);
		
		result = convertOutPara(result);
		logger.info("+++++++++++++++++++++++++结束调用RestfulRawService服务[{}],out:[{}]+++++++++++++++++++++++++",serviceName,result);
		
		return result;
	}
}

/*
 * POSTs the request string unchanged to DEFAULT_RESTFULURL followed by the service name and
 * returns the reply as-is.
 */
package com.ralreno.jcfx.service.client;

import com.ralreno.jcf.core.util.SystemUtils;
import com.ralreno.jcf.http.HttpUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RestfulService implements IBusiService {
    private static Logger logger = LoggerFactory.getLogger(RestfulService.class);

    /**
     * The base is concatenated directly with the service name, so it must already end with
     * whatever separator the endpoint needs.
     */
    private String resturl = SystemUtils.getConfigByMap("DEFAULT_RESTFULURL").trim();

    @Override
    public String callService(String serviceName, String inStr) {
        String fullurl = resturl + serviceName;
        logger.info("+++++++++++++++++++++++++开始调用RestfulService服务[" + serviceName + "]+++++++++++++++++++++++++");
        String result = HttpUtil.post(fullurl, inStr);
        logger.info("The invoke of service result is:" + result);
        logger.info("+++++++++++++++++++++++++结束调用RestfulService服务[" + serviceName + "]+++++++++++++++++++++++++");
        return result;
    }
}

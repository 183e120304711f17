/*
 * Calls an HSF service over HTTP. The service name is split into a REST path and a method name,
 * both appended to the configured consumer REST URL. The input is POSTed as the body and the raw
 * reply is returned.
 */
package com.ralreno.jcfx.service.client;

import com.ralreno.jcf.http.HttpUtil;
import com.ralreno.jcfx.hsf.HSFConstants;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HsfRestfulService implements IBusiService {
    private static Logger logger = LoggerFactory.getLogger(HsfRestfulService.class);

    @Override
    public String callService(String serviceName, String inStr) {
        String resturl =HSFConstants.CONSUMER_RESTURL;
        // A missing URL is only logged, and the call goes on.
        if(null == resturl){
            logger.error("----------ERROR:please config hsf resturl----------");
        }
        //如果服务名有下划线，需要替换成点，然后截取前半部分为restNameService，截取后半部分为最终请求方法名
        serviceName = serviceName.replace("_", ".");
        String restServiceName = serviceName.substring(0, serviceName.lastIndexOf("."));
        String methodName = serviceName.substring(serviceName.lastIndexOf(".")+1);
        String fullurl = resturl + restServiceName +"/"+ methodName;
        logger.info("+++++++++++++++++++++++++开始调用HsfRestfulService服务["+serviceName+"]+++++++++++++++++++++++++");
        String result = HttpUtil.post(fullurl, inStr);
        logger.info("The invoke of service result is:" + result);
        logger.info("+++++++++++++++++++++++++结束调用HsfRestfulService服务["+serviceName+"]+++++++++++++++++++++++++");
        return result;
    }
}

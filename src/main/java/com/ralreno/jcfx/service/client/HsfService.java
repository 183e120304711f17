/*
 * Makes HSF generic calls. The last dot-separated part of the service name is the method and the
 * rest is the interface. The method is invoked with the input string as its single String
 * argument. One application config and a registry list, built from the comma-separated ZooKeeper
 * host setting, are created when the class loads and shared by every call.
 */
package com.ralreno.jcfx.service.client;

import com.ralreno.hsf.config.ApplicationConfig;
import com.ralreno.hsf.config.ReferenceConfig;
import com.ralreno.hsf.config.RegistryConfig;
import com.ralreno.hsf.config.utils.ReferenceConfigCache;
import com.ralreno.hsf.rpc.service.GenericService;
import com.ralreno.jcf.core.ErrorCode;
import com.ralreno.jcf.core.exception.AppException;
import com.ralreno.jcfx.hsf.HSFConstants;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HsfService implements IBusiService {
    private static Logger logger = LoggerFactory.getLogger(HsfService.class);

    // 当前应用配置
    private static ApplicationConfig application = new ApplicationConfig();
    static {
        application.setName(HSFConstants.APP_NAME);
    }

    /**
     * Each non-empty comma-separated host becomes a zookeeper registry. Because newRC runs here, a
     * host without a colon throws during class initialization.
     */
    private static List<RegistryConfig> rcs = null;
    static {
        rcs = new ArrayList<RegistryConfig>();
        if (HSFConstants.ZK_HOST.indexOf(',') > -1) {
            String[] adds = HSFConstants.ZK_HOST.split(",");
            for (String host : adds) {
                if (null != host && !"".equals(host)) {
                    rcs.add(newRC(host));
                }
            }
        }
        else {
            rcs.add(newRC(HSFConstants.ZK_HOST));
        }
    }

    @Override
    public String callService(String serviceName, String inStr) {
        // Example: "a_b_Svc_run" becomes "a.b.Svc.run", giving interface "a.b.Svc" and method
        // "run".
        String serviceSplitChar = ".";
        //如果服务名有下划线，需要替换成点
        serviceName = serviceName.replace("_", serviceSplitChar);
        //截取后半部分为最终请求方法名
		String methodName = serviceName.substring(serviceName.lastIndexOf(serviceSplitChar)+1);
		//截取前半部分为接口名
		String interfaceName = serviceName.substring(0, serviceName.lastIndexOf(serviceSplitChar));
        ReferenceConfig<GenericService> reference = new ReferenceConfig<GenericService>();
        reference.setApplication(application); // 在高级用法中，可以重复使用
        // A single registry is set directly; several are set as a list.
        if (rcs.size() == 1)
            reference.setRegistry(rcs.get(0));
        else
            reference.setRegistries(rcs);
        reference.setInterface(interfaceName);
        // 如果配置了统一的默认消费端group，则使用该group
        if ((null != HSFConstants.SERVICE_CLIENT_GROUP) && !HSFConstants.SERVICE_CLIENT_GROUP.trim().equals("")) {
            reference.setGroup(HSFConstants.SERVICE_CLIENT_GROUP);
        }

        // 如果是泛化调用，此处需设置true，泛化接口类型是GenericService
        reference.setGeneric(true);

        // The generic service proxy is taken from the shared ReferenceConfigCache for this
        // reference configuration.
        ReferenceConfigCache cache = ReferenceConfigCache.getCache();

        GenericService genericService = cache.get(reference);

        logger.info("+++++++++++++++++++++++++开始调用HsfService服务["+serviceName+"]+++++++++++++++++++++++++");
        // The parameter-type array names java.lang.String, so the remote method must take exactly
        // one String argument.
        Object result = genericService.$invoke(methodName, new String[] { String.class.getName()},
            new Object[] {inStr});
		// A null result returns null rather than the text "null", and the end-of-call log line is
		// not written.
		if (null == result) {
			logger.info("The invoke of service result is:" + result);
			return null;
		}
        logger.info("The invoke of service result is:" + result.toString());
        logger.info("+++++++++++++++++++++++++结束调用HsfService服务["+serviceName+"]+++++++++++++++++++++++++");
        return result.toString();
    }

    /**
     * The address must contain a colon; otherwise AppException code 900501 is thrown with the
     * host.
     */
    private static RegistryConfig newRC(String host) {
        if (host.indexOf(':') == -1)
            throw ErrorCode.ne(AppException.class, "900501",host);
        RegistryConfig rc = new RegistryConfig();
        rc.setAddress(host);
        rc.setProtocol("zookeeper");
        return rc;
    }
}

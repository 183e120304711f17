/*
 * Chooses the IBusiService implementation for a service call. getService reads the service's
 * configured mode from ServiceTemplate and falls back to the DEFAULT_SERVICE_MODE setting when no
 * entry exists. getServiceImplInstance then returns one cached implementation per mode string,
 * creating it on first request.
 */
package com.ralreno.jcfx.service.client;

import com.ralreno.jcf.core.util.SystemUtils;
import com.ralreno.jcfx.dt.ServiceBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BusiServiceLocator {

	// 平台restful服务调用
	public static final String ESB_MODE = "ESB";
	// body透传服务
	public static final String ESB_ONLYBODY = "ESB_ONLYBODY";
	// hsf的restful服务调用
	public static final String REST_MODE = "REST";
	// 应用集成平台服务调用
	public static final String EAI_MODE = "EAI";
	private static Logger logger = LoggerFactory.getLogger(BusiServiceLocator.class);
	private static BusiServiceLocator instance = new BusiServiceLocator();
	/**
	 * Read once when the class loads, so later changes to the setting are not seen.
	 */
	private static final String DEFAULT_SERVICE_MODE = SystemUtils.getConfigByMap("DEFAULT_SERVICE_MODE");
	private static Map<String, IBusiService> cacheServiceImpl = new ConcurrentHashMap<String, IBusiService> ();

	private BusiServiceLocator() {
	}

	public static BusiServiceLocator getInstance() {
		return instance;
	}

	/**
	 * Uses double-checked lookup. The first read avoids locking once a mode is cached. The second
	 * read, inside the class lock, stops two threads from each creating an instance for the same
	 * mode.
	 */
	public IBusiService getServiceImplInstance(String mode) {
		IBusiService busiService = cacheServiceImpl.get(mode);
		if (busiService != null) {
			return busiService;
		}
		synchronized (BusiServiceLocator.class) {
			busiService = cacheServiceImpl.get(mode);
			if (busiService != null) {
				return busiService;
			}
			if (ESB_MODE.equals(mode)) {
				busiService = new RestfulService();
			}
			else if (REST_MODE.equals(mode)) {
				busiService = new HsfRestfulService();
			}
			else if (EAI_MODE.equals(mode)) {
				busiService = new EaiService();
			}
			else if (ESB_ONLYBODY.equals(mode)) {
				busiService = new RestfulRawService();
			}
			else {
				busiService = new HsfService();
			}
			cacheServiceImpl.put(mode, busiService);
		}
		return busiService;
	}

	public IBusiService getService(String serviceName) {
		ServiceBean servicebean = ServiceTemplate.getInstance().getServiceBean(serviceName);
		String serviceMode = DEFAULT_SERVICE_MODE;
		if (servicebean != null) {
			serviceMode = servicebean.getMode();
		}
		return getServiceImplInstance(serviceMode);
	}
}

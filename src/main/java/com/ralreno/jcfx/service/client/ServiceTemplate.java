/*
 * Maps service names to call modes read from tmpServiceData.properties. The single instance loads
 * every key and trimmed value into serviceMap during construction. getServiceBean reloads the file
 * while the map is still empty, then looks up the name. A missing file or read error is logged and
 * leaves the map empty.
 */
package com.ralreno.jcfx.service.client;

import com.ralreno.jcfx.dt.ServiceBean;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServiceTemplate {
	private static Logger logger = LoggerFactory.getLogger(ServiceTemplate.class);
	/**
	 * Keys are service names; each value holds the name and its mode string, e.g. "ESB" or "REST".
	 */
	private static Map<String, ServiceBean> serviceMap = new ConcurrentHashMap<String, ServiceBean>(200);
	private static ServiceTemplate instance = new ServiceTemplate();

	private ServiceTemplate() {
		logger.info("ServiceTemplate construction");
		// Runs while the static instance is built, so serviceMap must be initialized first; its
		// declaration above instance ensures that.
		synServiceMap();
	}

	public static ServiceTemplate getInstance() {
		return instance;
	}

	/**
	 * 将tmpServiceData.properties的配置写入服务集合中
	 */
	private void synServiceMap() {
		// Rerunning only adds or overwrites entries, so keys removed from the file stay in the
		// map.
		Map entrySetMap = getServiceDataFromFile();
		Iterator<Map.Entry<String, String>> entryKeyIterator = entrySetMap.entrySet().iterator();
		while (entryKeyIterator.hasNext()) {
			Map.Entry<String, String> e = entryKeyIterator.next();
			String key = e.getKey();
			String value = e.getValue();
			ServiceBean servicebean = new ServiceBean();
			servicebean.setServiceName(key);
			servicebean.setMode(value);
			serviceMap.put(servicebean.getServiceName(), servicebean);
		}
	}

	/**
	 * 根据服务名查询对应的服务配置实体对象
	 */
	public ServiceBean getServiceBean(String serviceName) {
		// An empty map means nothing was loaded, so each lookup retries the read until it
		// succeeds. An unknown name returns null, which BusiServiceLocator turns into the default
		// mode.
		if (serviceMap.isEmpty()) {
			logger.info("serviceMap.isEmpty()");
			getInstance().synServiceMap();
		}
		return serviceMap.get(serviceName);
	}

	/**
	 * 从properties读取服务配置
	 */
	private HashMap getServiceDataFromFile() {
		HashMap map = new HashMap();
		try {
			String resourceFileName = "tmpServiceData";
			ResourceBundle bundle = ResourceBundle.getBundle(resourceFileName);
			Enumeration keys = bundle.getKeys();
			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				String value = bundle.getString(key);
				value = value == null ? "" : value.trim();
				map.put(key, value);
			}
		}
		catch (Throwable e) {
			logger.error("read tmpServiceData.properties error.", e);
		}
		return map;
	}

	/**
	 * Looks up one sample service name and prints its name and mode.
	 */
	public static void main(String[] args) {
		ServiceBean servicebean = getInstance().getServiceBean(
		    "com.ralreno.crmpd.sample.yl.PersonService.personService");
		System.out.println(servicebean.getServiceName());
		System.out.println(servicebean.getMode());
	}
}

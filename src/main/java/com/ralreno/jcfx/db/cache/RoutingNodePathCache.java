/*
 * Keeps an in-memory map from ESB service name to an ordered list of route key and route path
 * pairs, loaded from the ESB database for services configured in the current application. init
 * loads the map once, synchronously, and then starts a background thread that reloads it forever
 * at a randomized interval. synCfg parses each row's ROUTE_RULE text of the form
 * "key,path;key,path", replaces that service's list, and then drops any service this application
 * no longer serves. find reads the map without locking and returns the first pair whose path gives
 * a non-blank value in the request MBean.
 */
package com.ralreno.jcfx.db.cache;

import com.alibaba.fastjson.JSON;
import com.ralreno.jcf.JCFConstants;
import com.ralreno.jcf.context.LocalContextFactory;
import com.ralreno.jcf.core.dao.IBaseDao;
import com.ralreno.jcfx.dt.MBean;
import com.ralreno.jcfx.service.IServiceEnvironment;
import com.ralreno.jcfx.service.ServiceKit;
import com.ralreno.jcfx.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 服务路由路径配置缓存,按服务名在SvcRoutePathInfo中查询
 */
public class RoutingNodePathCache implements IServiceEnvironment {
	private static final Logger log = LoggerFactory.getLogger(RoutingNodePathCache.class);
	/**
	 * Concurrent because find and getSvcRoutePathInfo read it while the refresh thread writes.
	 * synCfg replaces a service's whole list with put instead of changing a list in place.
	 */
	private static Map<String, List<RoutePath>> SvcRoutePathInfo = new ConcurrentHashMap<String, List<RoutePath>>();
	
	public static Map<String, List<RoutePath>> getSvcRoutePathInfo() {
		return SvcRoutePathInfo;
	}

	static final class RoutePath{
		String route_key;
		String route_path;
		public String getRoute_key() {
			return route_key;
		}
		public void setRoute_key(String route_key) {
			this.route_key = route_key;
		}
		public String getRoute_path() {
			return route_path;
		}
		public void setRoute_path(String route_path) {
			this.route_path = route_path;
		}
	}
	
	/**
	 * Set only after the refresh thread has started, so any later init call returns without
	 * starting a second thread.
	 */
	public static boolean isStarted = false;

	@Override
	public synchronized void init() {
		if (isStarted == true) {
			return;
		}
		// The first load runs before the thread starts, so the cache is filled when init returns.
		synCfg();
		Thread r = new Thread(new Runnable() {
			
			@Override
			public void run() {
				while (true) {
					try {
						// The sleep is between one and two interval units, truncated to whole
						// seconds. For example, with a unit of 30 and a random value of 0.5 it is
						// 45 seconds.
						long sleeptime = (long) (JCFConstants.ROUTEPATH_UPDATE_INTERVAL_UNIT * Math
								.random() + JCFConstants.ROUTEPATH_UPDATE_INTERVAL_UNIT);
						TimeUnit.SECONDS.sleep(sleeptime);
						synCfg();
					} catch (Throwable e) {
						log.error("定时路由更新线程出错", e);
						continue;
					}
				}
			}
		}, "RoutingNodePathCacheThread");
		r.start();
		isStarted = true;
	}
	
	/*
	 * 从ESB库加载当前应用服务的路由规则,并移除已不属于当前应用的服务
	 */
	public synchronized void synCfg() {
		log.info("begin load service route cfg");
		try {
			IBaseDao baseDao = (IBaseDao) LocalContextFactory.getInstance()
					.getBean("baseDao");

			Map<String, Object> paraMap = new HashMap<String, Object>();
			paraMap.put("SERVICE_NAME", JCFConstants.APP_BASE_PACKAGE);
			List<Map<String, Object>> svcRoutePathList = baseDao.queryAllDbList("esb@HSF_SRVINFO.queryAllSvcRouteInfo", paraMap, "ESB");
			
			// An empty result returns before the pruning step, so the entries already cached stay
			// as they are.
			if (svcRoutePathList == null || svcRoutePathList.size() == 0) {
				log.error("未加载到服务路由配置,请检查服务路由配置表!,sqlid:esb@queryAllSvcRouteInfo");
				return;
			}

			// Used as a set of names: it holds the services of this application that appear in the
			// query result.
			Map<String, String> currentService = new HashMap<String, String>();
			for (Map<String, Object> svcRoutePath : svcRoutePathList) {					
				String service_name = null;
				String route_rules = null;
				try {
					service_name = svcRoutePath.get("SERVICE_NAME").toString().trim();
					String interfaceName = ServiceKit.getInterfaceNameFromEsbServiceName(service_name);
					
					if(!ServiceKit.getServiceConfig().containsKey(interfaceName)) {
						log.debug("not current app service :{}", interfaceName);
						continue;
					}
					// Recorded before the rules are parsed, so a service whose rules all fail to
					// parse keeps its earlier cached list.
					currentService.put(service_name, "");
					
					route_rules = svcRoutePath.get("ROUTE_RULE").toString().trim();
					// For example, "10,PHONE_NO;11,USER_ID" gives two rules, and each one is then
					// split on a comma into a key and a path.
					String[] route_ruleAry = route_rules.split(";");
					if (route_ruleAry == null || route_ruleAry.length == 0) {
						log.error("svcRoutePath is null ");
						continue;
					}
					List<RoutePath> routePathList = null;
					for (String route_rule : route_ruleAry) {
						if (routePathList == null) {
							routePathList = new ArrayList<RoutePath>();
						}
						String[] routePathAry = route_rule.split(",");
						// Each rule needs exactly two comma parts. "10" and "10,a,b" are both
						// logged and skipped.
						if (routePathAry.length != 2) {
							log.error("route path is error,length!=2,service_name:{},route_rule:{}", service_name, route_rule);
							continue;
						}
						if (StringUtil.isEmptyOrNull(routePathAry[0]) || StringUtil.isEmptyOrNull(routePathAry[1])) {
							log.error("route path is error one is null ,service_name:{},route_rule:{}", service_name, route_rule);
							continue;
						}
						RoutePath routePath = new RoutePath();
						routePath.setRoute_key(routePathAry[0].trim());
						routePath.setRoute_path(routePathAry[1].trim());
						routePathList.add(routePath);
					}
					// Only a non-empty list replaces the cached one. When every rule is invalid,
					// the old list remains.
					if (routePathList != null && routePathList.size()>0) {
						SvcRoutePathInfo.put(service_name, routePathList);
					}
				} catch (NullPointerException e) {
					log.error("rout path is null,service_name:{},route_rule:{}", service_name, route_rules);
				} catch (Exception e) {
					log.error("get route info error,service_name:{},route_rule:{}", service_name, route_rules);
				}				
			}
			// Removes cached services that were absent from this load or skipped as belonging to
			// another application.
			Iterator it = SvcRoutePathInfo.keySet().iterator();
			while (it.hasNext()) {
				if (currentService.containsKey(it.next())) {
					continue;
				} else {
					it.remove();
				}
			}
			currentService = null;
		} catch (Exception e) {
			log.error("route load error ",e);
		}
		log.info("end load service route cfg[{}]", JSON.toJSON(SvcRoutePathInfo));
	}
	
	/**
	 * Returns {route key, value} from the first matching path, or null when the service is not
	 * cached or no path has a value. mBean must be non-null once a list is found. For example,
	 * with rules "10,A;11,B", where A is blank and B is "x", it returns {"10","x"}.
	 */
	public static String[] find(String esbSvcName, MBean mBean) {
		List<RoutePath> routePathsList = SvcRoutePathInfo.get(esbSvcName);
		if( routePathsList == null ) return null;

		if(log.isDebugEnabled()) {
			log.debug("find route [{}]",(mBean == null) ? "null" : mBean.toString());
		}
		for(RoutePath routePath:routePathsList) {
			log.debug("{},{}","begin find route value ",routePath.getRoute_path());
			String route_value = mBean.getStr(routePath.getRoute_path());
			if(route_value != null && route_value.trim().length() != 0){
				return new String[]{routePath.getRoute_key(),route_value}; 
			}
		}
		
		return null;
	}
	
}

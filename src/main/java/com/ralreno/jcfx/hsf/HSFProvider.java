/*
 * Builds and exports HSF provider services. When JCFConstants.SERVICE_TYPE is "hsf" or "all", the
 * static initializer runs init, which picks a port and creates one shared ApplicationConfig,
 * registry list and ProtocolConfig. Then regService wraps each generated [interface, impl] pair in
 * a JCFServiceConfig that reuses those shared objects, exports it and records it by interface
 * class. The port is found by probing up to ten ports upward from the configured one.
 */
package com.ralreno.jcfx.hsf;

import com.ralreno.hsf.config.ApplicationConfig;
import com.ralreno.hsf.config.MonitorConfig;
import com.ralreno.hsf.config.ProtocolConfig;
import com.ralreno.hsf.config.RegistryConfig;
import com.ralreno.jcf.JCFConstants;
import com.ralreno.jcf.core.ErrorCode;
import com.ralreno.jcf.core.exception.AppException;
import com.ralreno.jcfx.util.NetUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class HSFProvider {
	
	private static Log log = LogFactory.getLog(HSFProvider.class);
	/**
	 * Exported service configs keyed by generated interface class. Registering the same interface
	 * again replaces the earlier entry.
	 */
	private static Map<Class<?>, JCFServiceConfig> scs = new ConcurrentHashMap<Class<?>, JCFServiceConfig>(300);
	private static ApplicationConfig ac;
	private static List<RegistryConfig> rcs;
	private static ProtocolConfig pc;
	
	/**
	 * Stays -1 until init runs; hsfPort reports this value.
	 */
	private static int availablePort = -1;
	
	public static int hsfPort(){
		return availablePort;
	}

	static {
		if ("hsf".equals(JCFConstants.SERVICE_TYPE) || "all".equals(JCFConstants.SERVICE_TYPE)) {
			init();
		}
	}
	
	public static void init(){
		availablePort = getAvailablePort();
		// 校验hsf provider 端口是否可用
		if(0 == availablePort) {
			throw ErrorCode.ne(AppException.class, "900502");
		}
		
		if(log.isInfoEnabled()){
			log.info("hsf.consumerAppName="+HSFConstants.APP_NAME);
			log.info("hsf.zookeeper="+HSFConstants.ZK_HOST);
			log.info("ZK_PROTOCOL="+HSFConstants.ZK_PROTOCOL);
			log.info("hsf.provider.protocol="+HSFConstants.PROVIDER_PROTOCOL);
			log.info("hsf.provider.port="+availablePort);
			log.info("hsf.provider.threads="+HSFConstants.PROVIDER_THREADS);
		}
		ac = new ApplicationConfig();
		ac.setName(HSFConstants.APP_NAME);
		// A registry address is mandatory; a null or empty value fails with 900500 before any
		// registry is built.
		if(null==HSFConstants.ZK_HOST || "".equals(HSFConstants.ZK_HOST)) {
		    throw ErrorCode.ne(AppException.class, "900500");
		}	
		rcs = new ArrayList<RegistryConfig>();
		// A comma list such as "h1:2181,,h2:2181" yields two registries, because the empty entry
		// is skipped.
		if(HSFConstants.ZK_HOST.indexOf(',')>-1){
		    String[] adds = HSFConstants.ZK_HOST.split(",");
		    for (String host : adds) {
		        if(null==host || "".equals(host)) continue;
                rcs.add(newRC(host));
            }
		}else{
	        rcs.add(newRC(HSFConstants.ZK_HOST));
		}
        pc = new ProtocolConfig();
        pc.setName(HSFConstants.PROVIDER_PROTOCOL);
        pc.setPort(availablePort);
        // The host is set only when it is configured and non-empty; otherwise the protocol's own
        // default applies.
        if(HSFConstants.PROVIDER_HOST != null && HSFConstants.PROVIDER_HOST.length() > 0){
			pc.setHost(HSFConstants.PROVIDER_HOST);
		}
		pc.setThreads(HSFConstants.PROVIDER_THREADS);
		if(!"".equals(HSFConstants.SERVICE_LOG_FILE)){
			pc.setAccesslog(HSFConstants.SERVICE_LOG_FILE);
		}
	}	
	
    private static RegistryConfig newRC(String host){
        // Every registry address must contain ':' as in host:port, otherwise 900501 is thrown
        // naming the address.
        if(host.indexOf(':')==-1){
            throw ErrorCode.ne(AppException.class, "900501",host);
        }
        RegistryConfig rc = new RegistryConfig();
        rc.setAddress(host);
        rc.setProtocol(HSFConstants.ZK_PROTOCOL);
        return rc;
    }

	/**
	 * Acts only on a non-null array of exactly two classes, [interface, impl]; any other input is
	 * silently ignored. ac, rcs and pc come from init and are null if it never ran.
	 */
	public static void regService(Class<?>[] cs) {
		if(cs!= null && cs.length == 2) {
			JCFServiceConfig sc = new JCFServiceConfig();
			sc.setApplication(ac);
			sc.setRegistries(rcs);
			sc.setProtocol(pc);
			Object o = null;	
			try {
				o = cs[1].newInstance();
			} catch (InstantiationException e1) {
				throw ErrorCode.ne(AppException.class, e1, "921009", cs[1].getName()+" ,error :"+e1.getMessage());
			} catch (IllegalAccessException e1) {
				throw ErrorCode.ne(AppException.class, e1, "920016",cs[1].getName(), cs[1].getSimpleName(), e1.getMessage());
			}
			sc.setRef(o);
			sc.setInterface(cs[0]);
			sc.setRetries(HSFConstants.SERVICE_RETRIES);
			// Converts the configured seconds to milliseconds, for example 60 becomes 60000.
			sc.setTimeout(1000 * HSFConstants.SERVICE_TIMEOUT);         
			sc.setLoadbalance(HSFConstants.SERVICE_LOADBALANCE);
			// -1 is passed through unchanged, while a value such as 5 becomes 5000 ms.
			if (HSFConstants.SERVICE_DELAY == -1 ) {
				sc.setDelay(HSFConstants.SERVICE_DELAY);
			}else {
				sc.setDelay(1000 * HSFConstants.SERVICE_DELAY);
			}
			// The group is set only when it is configured and non-blank.
			if(null!=HSFConstants.SERVICE_GROUP&&!HSFConstants.SERVICE_GROUP.trim().equals("")) {
				sc.setGroup(HSFConstants.SERVICE_GROUP);
			}
			// 启用监控
			if(HSFConstants.MONITOR){
				MonitorConfig monitor = new MonitorConfig();
				monitor.setProtocol("registry");
				sc.setMonitor(monitor);
			}
			// Export happens before recording, so a service whose export throws is never added to
			// scs.
			sc.export();					
			scs.put(cs[0], sc);
		}
	}

	public static ProtocolConfig getPc() {
		return pc;
	}

	/**
	 * 获得可用端口号，获取失败，返回配置端口号
	 * @return
	 */
	public static int getAvailablePort(){

		// With the default 31001, ports 31001 through 31010 are checked. If none is free, or the
		// probe throws, the configured port is returned unchanged.
		int basePort = HSFConstants.PROVIDER_PORT;
		int tryCheckNum = 10;
		int maxPort = basePort + tryCheckNum;

		try {
			int resultPort = 0;
			for(int i=basePort;i<maxPort;i++) {
				if(log.isInfoEnabled()) {
					log.info("--------check host port["+i+"] available... ");
				}
				if(NetUtil.isPortAvailable(i)){
					resultPort = i;
					if(log.isInfoEnabled()) {
						log.info("--------get available host port["+i+"] ! ");
					}
					return resultPort;
				}
			}
			return HSFConstants.PROVIDER_PORT;
		} catch (Throwable e) {
			return HSFConstants.PROVIDER_PORT;
		}

	}

}

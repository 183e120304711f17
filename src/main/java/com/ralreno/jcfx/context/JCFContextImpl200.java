/*
 * Builds service and bp instances by classpath scanning and serves them by name. init() scans the
 * service packages derived from PRODUCTION_NAME and the bp packages derived from BP_PATH. The
 * resulting instances go into static maps that every instance of this class shares. getBean first
 * checks the service map, then tries to create a missing service lazily under a shared lock, and
 * finally returns a bp. A bp gets its baseDao injected on the first request for it.
 */
package com.ralreno.jcfx.context;

import com.ralreno.jcf.JCFConstants;
import com.ralreno.jcf.context.LocalContextFactory;
import com.ralreno.jcf.core.ErrorCode;
import com.ralreno.jcf.core.dao.IBaseDao;
import com.ralreno.jcf.core.exception.AppException;
import com.ralreno.jcf.core.exception.BaseException;
import com.ralreno.jcfx.anno.BpName;
import com.ralreno.jcfx.anno.Route;
import com.ralreno.jcfx.anno.ServiceName;
import com.ralreno.jcfx.business.BaseService;
import com.ralreno.jcfx.business.Service;
import com.ralreno.jcfx.util.ClassHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class JCFContextImpl200 implements Context {
	private static final Log log = LogFactory.getLog(JCFContextImpl200.class);
	/**
	 * Keyed by the simple class name or the ServiceName value. A later put under the same name
	 * replaces the earlier entry.
	 */
	private static final Map<String, Object> beans = new ConcurrentHashMap<String, Object>(100);
	/**
	 * Each bp is stored with its injection mark, keyed by its BpName value or its simple class
	 * name.
	 */
	private static final Map<String, BpWarp> bps = new ConcurrentHashMap<String, BpWarp>(300);
	private static final ImplName in = new DefaultImplName();
	// shared so that concurrent service creation is serialized
	private static final Lock serviceLock = new ReentrantLock();

	public JCFContextImpl200() {
		
	}

	public void init() {
		initService();
		initBp();
	}
	
	/**
	 * 初始化服务
	 */
	private void initService(){
		// 根据初始化的生产名称获取服务包名称
		String[] pages = this.genServicePagesName();
		Set<Class<?>> cs = ClassPathBeanScaner.doScan(pages);
		log.debug("service class size : " + cs.size());
		for(Class<?> c : cs){
			// Concrete services extending BaseService are instantiated directly and registered
			// under their simple name.
			if(BaseService.class.isAssignableFrom(c)){
				String serviceName = c.getSimpleName();
				beans.put(serviceName, pressService(serviceName, c));
				log.debug("loaded " + c.getName() + " to services");
			}else{
				
				ServiceName sn = c.getAnnotation(ServiceName.class);
				
				if(null != sn){
					String beanName = "";
					if(null != sn.value() && sn.value().length() >= 1){
						beanName = sn.value();
					}else{
						beanName = c.getSimpleName();
					}
					
					// For other classes annotated with ServiceName, the implementation is found by
					// name: "com.ralreno.crm.service.Foo" maps to "com.ralreno.crm.FooImpl".
					String implName = in.interToImpl(c.getName());
					
					Class<?> implClass;
					try {
						implClass = ClassHelper.forName(implName);
					} catch (AppException ae) {
						log.error("load class " + implName + " error! error message : " + ae.getMessage());
						// If a class fails to load or instantiate, only that bean is skipped and
						// scanning goes on.
						continue;
					}
					Object o = null;
					try {
						o = ClassHelper.newInstance(implClass);
					} catch (BaseException e) {
						log.error("class " + implName + " new instance error! error message : " + e.getMessage());
						continue;
					}
					beans.put(beanName, o);
					log.debug("loaded " + c.getName() + " to beans");
				}
				
			}
		}
	}
	
	private void initBp(){
		String[] pages = this.genBpPagesName();
		Set<Class<?>> cs = ClassPathBeanScaner.doScan(pages);
		log.debug("bp class size : " + cs.size());
		for(Class<?> c : cs){
			BpName bpName = c.getAnnotation(BpName.class);
			if(null != bpName){
				String name = "";
				if(null != bpName.value() && bpName.value().length() >= 1){
					name = bpName.value();
				}else{
					name = c.getSimpleName();
				}
				
				Class<?> implClass = null;
				// An interface or abstract bp is replaced by the class of the same name plus
				// "Impl" in the same package. A concrete class is used as it is.
				if(c.isInterface() || Modifier.isAbstract(c.getModifiers())){
					String implName = c.getName() + "Impl";
					try {
						implClass = ClassHelper.forName(implName);
					} catch (AppException ae) {
						log.error("load class " + implName + " error! error message : " + ae.getMessage());
						continue;
					}
				}else{
					implClass = c;
				}
				
				Object o = null;
				try {
					o = ClassHelper.newInstance(implClass);
				} catch (BaseException e) {
					log.error("class " + implClass.getName() + " new instance error! error message : " + e.getMessage());
					continue;
				}
				
				BpWarp bw = new BpWarp();
				bw.setBp(o);
				
				// A mark of false means a public setBaseDao(IBaseDao) exists and getBp must inject
				// it before handing the bp out. A mark of true means nothing is to inject.
				try {
					Method setBaseDao = o.getClass().getMethod("setBaseDao", new Class[]{IBaseDao.class});
					if(null == setBaseDao){
						bw.setMark(true);
					}else{
						bw.setMark(false);
					}
				} catch (NoSuchMethodException e) {
					log.debug("bp " + implClass.getName() + " not found setBaseDao method!");
					bw.setMark(true);
				}
				
				bps.put(name, bw);
				
			}
		}
	}

	/**
	 * Lookup order is the eager beans map, then lazy service creation, then bps. A null or empty
	 * name, or a name found nowhere, throws AppException "920030".
	 */
	public Object getBean(String beanName) {
		if(null == beanName || "".equals(beanName)){
			throw ErrorCode.ne(AppException.class, "920030");
		}
		
		Object o = this.getServiceBean(beanName);
		
		if(null != o){
			return o;
		}
		
		o = this.getService(beanName);
		
		if(null != o){
			return o;
		}
		
		o = this.getBp(beanName);
		
		if(null == o){
			throw ErrorCode.ne(AppException.class, "920030");
		}
			
		return o;
		 
	}
	
	/**
	 * 从beans map中获取实例
	 * @param beanName
	 * @return
	 */
	private Object getServiceBean(String beanName){
		return beans.get(beanName);
	}
	
	private Object getBp(String bpName) {
		BpWarp bpWarp = bps.get(bpName);
		if (null == bpWarp) {
			return null;
		}
		// A marked bp is already injected or needs no injection, so it is returned unchanged.
		if (bpWarp.isMark()) {
			return bpWarp.getBp();
		}
		Object o = bpWarp.getBp();
		try {
			Method setBaseDao = o.getClass().getMethod("setBaseDao",
					new Class[] { IBaseDao.class });
			// The "baseDao" bean is fetched from LocalContextFactory at the time of the request.
			// Setting the mark afterwards means later calls skip the injection.
			setBaseDao.invoke(
					o,
					new Object[] { LocalContextFactory.getInstance().getBean(
							"baseDao") });
			bpWarp.setMark(true);
		} catch (NoSuchMethodException e) {
			log.debug("bp " + o.getClass().getName()
					+ " not found setBaseDao method!");
			bpWarp.setMark(true);
		} catch (IllegalAccessException e) {
			// Reflective failures are wrapped in AppException "920016" with the bp name and the
			// method name.
			throw new AppException("920016", ErrorCode.mm("920016", bpName,
					"setBaseDao", e.getMessage()), e);
		} catch (InvocationTargetException e) {
			
			throw new AppException("920016", ErrorCode.mm("920016", bpName,
					"setBaseDao", e.getMessage()), e);
		}
		return o;
	}
	
	private Service getService(String serviceName){
		if (null == serviceName || "".equals(serviceName)) {
			throw ErrorCode.ne(AppException.class, "920030");
		}
		
		// The cast requires every entry in beans that is reached here to implement Service.
		Service s = (Service)beans.get(serviceName);
		
		if(null == s){
			s = genService(serviceName);
		}
		
		return s;
	}
	
	/**
	 * 根据服务名称生成服务对象，并加入到缓存中
	 * @param serviceName
	 * @return
	 */
	private Service genService(String serviceName){
		Lock lock = serviceLock;
		
		try{
			lock.lock();
			// Reading the map again under the lock lets a service created by another thread in the
			// meantime be reused instead of being built twice.
			Service s = (Service)beans.get(serviceName);
			if(null != s){
				return s;
			}
			
			String[] cns = genServicePagesName();
			
			Class<?> clazz;
			// Production packages are tried in order and the first one whose class loads wins.
			// With "crm,bill" and "OrderService", "com.ralreno.crm.service.OrderService" is tried
			// before the bill package.
			for(String cn : cns){
				try {
					clazz = ClassHelper.forName(cn + 
							"." + serviceName);
				} catch (Exception e) {
					continue;
				} 
				s = pressService(serviceName, clazz);
				beans.put(serviceName, s);
				return s;
			}
			
		}finally{
			lock.unlock();
		}
		// Returns null when no package holds the class, and getBean then falls back to the bps.
		return null;
	}
	
	private Service pressService(String serviceName, Class<?> clazz){
		Route r = clazz.getAnnotation(Route.class);
		
		// The casts require the class to implement Service and extend BaseService.
		Service s = (Service)ClassHelper.newInstance(clazz);
		BaseService bs = (BaseService)s;	
			
		// Without a Route annotation, the route key and value are not set.
		if(null != r){
			bs.setRouteKey(r.key());	
			bs.setRouteValue(r.value());
		}
		
		bs.setServiceName(serviceName);
		return s;
	}
	
	
	/**
	 * 源生成包名称
	 * @return
	 */
	private String[] genServicePagesName(){
		String[] pns;
		// PRODUCTION_NAME is comma-separated. "crm,bill" gives "com.ralreno.crm.service" and
		// "com.ralreno.bill.service"; an empty name gives no packages.
		if (null == JCFConstants.PRODUCTION_NAME
				|| JCFConstants.PRODUCTION_NAME.length() < 1) {
			pns = new String[]{};
		} else {
			pns = JCFConstants.PRODUCTION_NAME.split(",");
			for (int i = 0; i < pns.length; i++) {
				// For example, "crm,bill" gives "com.ralreno.crm.service" and
				// "com.ralreno.bill.service". An empty name gives no packages.
				pns[i] = "com.ralreno." + pns[i] + "." + JCFContext.SERVICE_PATH;
			}
		}
		return pns;
	}
	
	/**
	 * 获取bp源生成包名称
	 * @return
	 */
	private String[] genBpPagesName(){
		// BP_PATH is comma-separated. "crm.bp" gives "com.ralreno.crm.bp"; empty gives no packages.
		if (null == JCFConstants.BP_PATH
				|| JCFConstants.BP_PATH.length() < 1) {
			return new String[0];
		} 
		String[] bpPaths = JCFConstants.BP_PATH.split(",");
		for (int i = 0; i < bpPaths.length; i++) {
			// For example, "crm.bp" gives "com.ralreno.crm.bp". An empty path gives no packages.
			bpPaths[i] = "com.ralreno." + bpPaths[i];
		}
		return bpPaths;
	}

}

/*
 * Calls a routing method named at run time on a service class by reflection, passing the request
 * MBean and casting the result to RouteInfo. A blank method name or a null return yields null.
 * Reflection failures become an AppException with codes 934000 to 934002, and each message names
 * the class and the method.
 */
package com.ralreno.jcfx.db.route;

import com.ralreno.jcf.core.exception.AppException;
import com.ralreno.jcfx.dt.MBean;
import com.ralreno.jcfx.util.StringUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 通过注解方式获取路由信息
 * <br>
 * 路由方法须为服务类的public static方法,参数为MBean,返回类型为RouteInfo
 */
public class RouteInfoByAnnotion {

	public static Logger log = LoggerFactory.getLogger(RouteInfoByAnnotion.class);
	/**
	 * 反射调用服务类的静态路由方法
	 * @param bean 服务类
	 * @param routeFun 路由方法名,为空时返回null
	 * @param para 路由方法入参
	 * @return 路由信息,方法返回null时为null
	 */
	public static RouteInfo doGetRouteInfo(Class bean, String routeFun, MBean para) {
		try {
			if(StringUtil.isEmptyOrNull(routeFun))
				return null;
			// getMethod finds only public methods whose single parameter is exactly MBean.
			Method method = bean.getMethod(routeFun, MBean.class);
			// Passing null as the receiver works only for a static method. For an instance method,
			// invoke throws NullPointerException, which is not caught here.
			Object retObj = method.invoke(null, para);
			if(retObj == null)
				return null;
			
			// If the method returns any other type, this throws ClassCastException, which is not
			// caught.
			return (RouteInfo) retObj;
		} catch (NoSuchMethodException e) {
			throw new AppException("934000", "服务"+bean.getName()+"的路由方法" + routeFun + "不存在");
		} catch (IllegalAccessException e) {
			throw new AppException("934001", "服务"+bean.getName()+"的路由方法" + routeFun + "访问异常");
		} catch (InvocationTargetException e) {
			throw new AppException("934002", "服务"+bean.getName()+"的路由方法" + routeFun + "调用异常");
		}
	}
}

/*
 * invoke first records routing in the request header and then hands the same MBean to the abstract
 * service method, returning its result.
 */
package com.ralreno.jcfx.business;

import com.ralreno.jcfx.dt.MBean;

/**
 * <p>
 * 服务基类
 * </p>
 * 1、服务入口 2、按@Route的路由键和路由值路径设置报文路由
 * 
 * 
 */
public abstract class BaseService implements Service {

	private String serviceName;

	private String routeKey;

	/** 路由值在报文中的路径，如 root.user.phoneNo */
	private String routeValue;

	/**
	 * 交易实现入口
	 * 
	 * @param in
	 * @return
	 */
	public MBean invoke(MBean in) {
		// Routing is skipped when no route key is configured or the input is null. If routeValue
		// is null or its path is absent, the header gets a null route value. Example: routeValue
		// ROOT.BODY.PHONE_NO on the body {"PHONE_NO":"139"} sets ROUTE_VALUE to 139.
		if (null != routeKey && null != in) {
			in.setRoute(routeKey, in.getStr(routeValue));
		}
		return service(in);
	}

	protected abstract MBean service(MBean in);

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getRouteKey() {
		return routeKey;
	}

	public void setRouteKey(String routeKey) {
		this.routeKey = routeKey;
	}

	public String getRouteValue() {
		return routeValue;
	}

	public void setRouteValue(String routeValue) {
		this.routeValue = routeValue;
	}
}

/*
 * Helpers for routing by phone number. getIdNoRoute sends the phone number to the route service,
 * using a region route picked by clock parity. When the reply carries a non-empty ID_NO, it
 * returns the user-id route key paired with that id. isRouteService lets the partition routers
 * skip this lookup when the running service is the route service itself.
 */
package com.ralreno.jcfx.db;

import com.ralreno.jcfx.db.route.RouteKey;
import com.ralreno.jcfx.dt.MBean;
import com.ralreno.jcfx.hsf.HSFConstants;
import com.ralreno.jcfx.service.client.ServiceUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DbHelp {
	public static Logger log = LoggerFactory.getLogger(DbHelp.class);

	/**
	 * 凡是手机的，从路由接口查询用户id然后计算route
	 * 
	 * @param phone_no
	 * @return 0:routekey 1:routevalue
	 */
	public static String[] getIdNoRoute(String phone_no) {
		MBean mBean = new MBean();
		mBean.setBody("SERVICE_NO", phone_no);
		// 随机请求到11或12地市
		String routeValue = System.currentTimeMillis() % 2 == 0 ? "11" : "12";
		mBean.setRoute(RouteKey.REGIONCODE.getValue().toString(), routeValue);
		String retstr = ServiceUtil.callService(
				HSFConstants.ROUTE_SERVICE_NAME, mBean, "", "");
		// A null reply and a reply without an ID_NO both give null, so callers cannot tell the two
		// apart.
		if (retstr == null)
			return null;
		MBean outBean = new MBean(retstr);
		String id_no = outBean.getBodyStr("OUT_DATA.ID_NO");
		if (id_no != null && !"".equals(id_no))
			return new String[] { RouteKey.USERID.getValue().toString(), id_no };
		return null;
	}

    public static boolean isRouteService(String serviceName) {
        log.debug("judge is route service:{},{}", serviceName,
                HSFConstants.ROUTE_SERVICE_NAME);
        // serviceName must not be null, because equals is called on it and not on the constant.
        return serviceName.equals(HSFConstants.ROUTE_SERVICE_NAME);
    }
}

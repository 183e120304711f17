/*
 * Pairs a RouteKey with a route value; instances come only from the static set factory, because
 * the constructor is private and no setters exist.
 */
package com.ralreno.jcfx.db.route;

/**
 * 路由值封装
 */
public final class RouteInfo {
	
    /**
     * 路由键
     */
    private RouteKey routeKey;

    /**
     * 路由值
     */
    private String routeValue;

    private RouteInfo() {
    }

    /**
     * 设置路由键值对,返回新的RouteInfo
     * @param routeKey
     * @param routeVaue
     * @return
     */
    public static RouteInfo set(RouteKey routeKey, String routeVaue) {
    	RouteInfo routeInfo =  new RouteInfo();
    	routeInfo.routeKey = routeKey;
    	routeInfo.routeValue = routeVaue;
        return routeInfo;
    }

    /**
     * 获取路由键
     * @return
     */
    public RouteKey getRouteKey() {
        return routeKey;
    }
    
    /**
     * 获取路由键字符串值
     * @return
     */
    public String getRouteKeyStr() {
    	// Gives the key's decimal code, for example "11" for USERID. routeKey must be non-null.
    	return Integer.valueOf(routeKey.getValue()).toString();
    }
    
    /**
     * 获取路由键整型值
     * @return
     */
    public int getRouteKeyInt() {
    	// Unboxes the Integer that RouteKey.getValue returns.
    	return routeKey.getValue();
    }

    /**
     * 获取路由值
     * @return
     */
    public String getRouteValue() {
        return routeValue;
    }
}

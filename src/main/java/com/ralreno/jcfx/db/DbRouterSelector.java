/*
 * Delegates the label lookup to the injected routeDistProxy when JCFConstants.ROUTE_USERPROXY_FLAG
 * is true, and otherwise to a DbRouteCRM6Impl created per call. The flag is read on each call.
 */
package com.ralreno.jcfx.db;

import com.ralreno.jcf.JCFConstants;
import com.ralreno.jcf.core.dao.DbRoute;

/**
 * 根据JCFConstants.ROUTE_USERPROXY_FLAG选择路由实现
 * @module 分布式代理层
 *
 */
public class DbRouterSelector implements DbRoute {

    /**
     * Must be set whenever the flag is true; a null value fails at the delegating call.
     */
    private DbRoute routeDistProxy;//从分布式代理获取路由
    @Override
    public String getDBLabel(Object bean, String beanName, String methodName,
            Object[] params) throws Throwable {
         DbRoute dbRoute = null;
        if(JCFConstants.ROUTE_USERPROXY_FLAG){
            //开启时从分布式代理获取路由
            dbRoute = routeDistProxy;
        }else{
            // DbRouteCRM6Impl holds no fields, so a fresh instance per call behaves the same as a
            // shared one.
            dbRoute = new DbRouteCRM6Impl();
        }
        return dbRoute.getDBLabel(bean, beanName, methodName, params);
    }
    public DbRoute getRouteDistProxy() {
        return routeDistProxy;
    }
    public void setRouteDistProxy(DbRoute routeDistProxy) {
        this.routeDistProxy = routeDistProxy;
    }
    
}

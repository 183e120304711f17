/*
 * Builds a connection label of the form user/pwd@jdbcUrl from route info returned by the
 * distributed proxy layer. The message bean comes from DataBus or, when absent, from the first
 * call argument. Its route key, route value and read/write flag are passed with the web app name
 * to getRouteInfo. The returned map supplies type, ip, port, schema and credentials, and
 * getJdbcUrl turns them into an Oracle thin or MySQL URL. An empty map, an error code or an
 * unknown type yields null.
 */
package com.ralreno.jcfx.db;

import com.ralreno.jcf.JCFConstants;
import com.ralreno.jcf.core.dao.DbRoute;
import com.ralreno.jcfx.dt.DataBus;
import com.ralreno.jcfx.dt.MBean;
import com.ralreno.jcfx.dt.in.InDTO;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 从分布式代理获取路由配置
 * @module 分布式代理层
 *
 */
public class DbRouteDistProxyImpl implements DbRoute {
    
    Logger log = LoggerFactory.getLogger(DbRouteDistProxyImpl.class);

    /**
     * Set through setDistProxyLayer. getDBLabel dereferences it without a null check once a route
     * key is present.
     */
    private DistProxyLayer distProxyLayer;

    @Override
    public String getDBLabel(Object bean, String beanName, String methodName,
            Object[] params) {
        MBean mbean = DataBus.getMBean();
        String routeKey = null;
        String routeValue = null;
        String readWriteFlag = null;

        // Arguments are consulted only when the bus has no bean. One or more arguments are
        // accepted, but only the first is used.
        if ((mbean == null) && (params != null) && (params.length >= 1)) {
            Object arg = params[0];

            if (arg != null && InDTO.class.isAssignableFrom(arg.getClass())) {
                InDTO din = (InDTO) arg;
                mbean = din.getMbean();
            }

            if ((mbean == null) && MBean.class.isInstance(arg)) {
                mbean = (MBean) arg;
            }
            if (String.class.isInstance(arg)) {
                mbean = new MBean((String) arg);
            }
        }

        if ((mbean == null)) {
            return null;
        }

        routeKey = mbean.getRouteKey();
        routeValue = mbean.getRouteValue();
        readWriteFlag = mbean.getReadWriteFlag();
        // No routeKey gives no label; a given one must be a decimal integer string, or parseInt
        // throws. A missing read/write flag defaults to "w".
        if (routeKey == null || routeKey.length() == 0) {
            return null;
        }
        Map<String, Object> distProxyRouteInfo = distProxyLayer.getRouteInfo(Integer.parseInt(routeKey), 
            routeValue, JCFConstants.WEB_APP_NAME, readWriteFlag == null ? "w":readWriteFlag);
        if(null == distProxyRouteInfo || distProxyRouteInfo.size() == 0){
            return null;
        }
        // 返回码为0时表示成功且返回数据不为空
        String errCode = ((String) distProxyRouteInfo.get("errCode"));
        if(null != errCode && !"0".equals(errCode)){
            log.error("从分布式代理获取路由失败，错误码:{}", errCode);
            return null;
        }
        String type = (String) distProxyRouteInfo.get("type");
        String ip = (String) distProxyRouteInfo.get("ip");
        // The port must be stored as an Integer; it becomes its decimal text, e.g. 1521 becomes
        // "1521".
        String port = String.valueOf((Integer) distProxyRouteInfo.get("port")).toString();
        String schema = (String) distProxyRouteInfo.get("schema");
        String user = (String) distProxyRouteInfo.get("user");
        String pwd = (String) distProxyRouteInfo.get("pwd");
        String jdbcUrl = getJdbcUrl(type, ip, port, schema);
        if (jdbcUrl == null) {
            return null;
        }
        // Example: user "app", pwd "pw" and URL "jdbc:oracle:thin:@dbhost:1521:orcl" give
        // "app/pw@jdbc:oracle:thin:@dbhost:1521:orcl".
        return user.concat("/").concat(pwd).concat("@").concat(jdbcUrl);        
    }
    public String getJdbcUrl(String type, String ip, String port, String schema) {
        String jdbcurl = null;
        if ("oracle".equals(type)) {
            jdbcurl = "jdbc:oracle:thin:@".concat(ip).concat(":").concat(port).concat(":").concat(schema);    
        } else if ("mysql".equals(type)) {
            jdbcurl = "jdbc:mysql://".concat(ip).concat(":").concat(port).concat("/").concat(schema);
        }
        
        return jdbcurl;
    }
    public DistProxyLayer getDistProxyLayer() {
        return distProxyLayer;
    }
    public void setDistProxyLayer(DistProxyLayer distProxyLayer) {
        this.distProxyLayer = distProxyLayer;
    }
}

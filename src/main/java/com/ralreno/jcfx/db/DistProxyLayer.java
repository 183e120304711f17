package com.ralreno.jcfx.db;

import java.util.Map;

/**
 * Contract used by the db routers. DbRouteDistProxyImpl reads the keys errCode, type, ip, port (as
 * Integer), schema, user and pwd from getRouteInfo.
 */
public interface DistProxyLayer {
    /**
     * 根据routeKey，routeValue获取对应的库、read/write信息
     * @param routeKey 路由key
     * @param routeValue 路由key对应的value
     * @param appName 应用名
     * @param readWriteFlag 读写标识 r/w
     * @return  配置信息
     */
    Map<String, Object> getRouteInfo(int routeKey, String routeValue, String appName, String readWriteFlag);
    /**
     * 根据routeKey，routeValue获取对应的分区
     * @param routeKey 路由key
     * @param routeValue 路由key对应的值
     * @return  分区信息
     */
    String getRoutePartition(int routeKey, String routeValue);
}

/*
 * Holds the descriptive header of one service: routing fields, a business id, provider and
 * requester names, a version, a location and a group. Every field starts as an empty string, so
 * toExcel prints "null" only if a setter stored null. toExcel joins ten fields with backticks in a
 * fixed order. ServiceControl also reads routeKey and routeValue to refresh the routing memos of
 * the input tree.
 */
package com.ralreno.jcfx.service;

public class ServiceDesc {
    // 标准上没有的,但是业务可能需要的
    private String routeKey = "";
    /**
     * Copied into the ROUTE_VALUE memo the same way; unlike routeKey, it is not part of toExcel.
     */
    private String routeValue = "";
    // 系统头定义 /******* 系统头 ********/
    private String busiComId = "";
    /** 系统头 服务分类 **/
    private String srvCat = "";// --A-接入提供的接口（已加验签）
    /** 提供者客户端名 **/
    private String srvName = "";
    /** 系统头 提供者中文名 **/
    private String srvCnName = "";
    /** 系统头 提供者版本 **/
    private String srvVer = "";
    /** 系统头 请求服务 **/
    private String srvDesc = "";
    /** 系统头 请求者客户端名 **/
    private String srcAttr = "";
    /** 部分业务提供本服务服务所属地市,没有则为空 **/
    private String srvLocal = "";
    /** --分组名NEW --no_hash --ORDER_SUB0-12 -- **/
    private String srvGroup = "";
    private String routeFun = "";

    /**
     * Position is the only field marker, so adding or reordering appends shifts every later
     * column, and a value containing a backtick shifts them too. With busiComId "B", srvGroup "G"
     * and the rest empty, the row is "B", nine backticks, then "G".
     */
    public String toExcel() {
        StringBuilder sb = new StringBuilder();
        sb.append(busiComId).append("`");
        sb.append(routeKey).append("`");// --A_IS_NEW
        sb.append(srvCat).append("`");// --A-接入提供的接口（已加验签）
        sb.append(srvName).append("`");// --提供者客户端名
        sb.append(srvCnName).append("`");// --提供者中文名
        sb.append(srvVer).append("`");// --提供者版本
        sb.append(srvDesc).append("`");// --请求服务
        sb.append(srcAttr).append("`");// --请求者客户端名
        sb.append(srvLocal).append("`");// --本服务所属地市
        sb.append(srvGroup);// --分组名NEW --no_hash --ORDER_SUB0-12 --
        return sb.toString();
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

    public String getBusiComId() {
        return busiComId;
    }

    public void setBusiComId(String busiComId) {
        this.busiComId = busiComId;
    }

    public String getSrvCat() {
        return srvCat;
    }

    public void setSrvCat(String srvCat) {
        this.srvCat = srvCat;
    }

    public String getSrvName() {
        return srvName;
    }

    public void setSrvName(String srvName) {
        this.srvName = srvName;
    }

    public String getSrvCnName() {
        return srvCnName;
    }

    public void setSrvCnName(String srvCnName) {
        this.srvCnName = srvCnName;
    }

    public String getSrvVer() {
        return srvVer;
    }

    public void setSrvVer(String srvVer) {
        this.srvVer = srvVer;
    }

    public String getSrvDesc() {
        return srvDesc;
    }

    public void setSrvDesc(String srvDesc) {
        this.srvDesc = srvDesc;
    }

    public String getSrcAttr() {
        return srcAttr;
    }

    public void setSrcAttr(String srcAttr) {
        this.srcAttr = srcAttr;
    }

    public String getSrvLocal() {
        return srvLocal;
    }

    public void setSrvLocal(String srvLocal) {
        this.srvLocal = srvLocal;
    }

    public String getSrvGroup() {
        return srvGroup;
    }

    public void setSrvGroup(String srvGroup) {
        this.srvGroup = srvGroup;
    }

    public String getRouteFun() {
        return routeFun;
    }

    public void setRouteFun(String routeFun) {
        this.routeFun = routeFun;
    }
}

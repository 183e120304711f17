/*
 * Lists the fields a request can be routed by, each with a fixed integer code from 10 to 16 that
 * RouteInfo exposes as an int or a string.
 */
package com.ralreno.jcfx.db.route;

/**
 * 路由键枚举类
 */
public enum RouteKey {

    /**
     * 手机号码 ,用户登录号
     */
    PHONENO(10),
    /**
     * 用户标识
     */
    USERID(11),
    /**
     * 账户标识
     */
    ACCTID(12),
    /**
     * 客户标识
     */
    CUSTID(13),
    /**
     * 工号
     */
    LOGINNO(14),
    /**
     * 区域编码
     */
    REGIONCODE(15),
    /**
     * 分区标识
     */
    PARTION(16);
	
    private int value = 0;

    private RouteKey(int value) {
        this.value = value;
    }

    /**
     * Returns the code boxed as Integer. It is set once in the constructor.
     */
    public Integer getValue() {
        return this.value;
    }
}

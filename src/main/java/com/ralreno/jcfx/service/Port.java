package com.ralreno.jcfx.service;

/**
 * 平台服务抽象端口
 */
public interface Port {

    /**
     * 平台服务端口
     */
    public String callService(String serviceName, String pin);

}

package com.ralreno.jcfx.hsf;

import com.ralreno.hsf.config.ServiceConfig;

/**
 * JCF暴露的HSF服务配置，ref为生成的 XSvcImpl
 */
public class JCFServiceConfig extends ServiceConfig<Object> {
}

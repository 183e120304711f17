package com.ralreno.jcf.core.util;

/**
 * ConfigPro配置值接口
 */
public interface ConfigPro {
    /**
     * 配置值
     *
     * @return String 配置值
     */
    String value();
}

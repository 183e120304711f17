/*
 * Hook for platform setup; each implementation decides what init prepares.
 */
package com.ralreno.jcfx.service;

public interface IServiceEnvironment {

    /**
     * 平台初始化
     */
    public void init();

}

package com.ralreno.jcfx.business;

import com.ralreno.jcfx.dt.MBean;

/**
 * 业务Component封装
 * <p>
 * 定义业务组件规范，具体BC必须实现此接口
 * </p>
 * 
 * 
 */
public interface BC {

	/**
	 * BcHelper caches one shared instance per name and hands it to every caller.
	 */
	public MBean invoke(MBean input);
}

package com.ralreno.jcfx.business;

import com.ralreno.jcfx.dt.MBean;

/**
 * 业务Process封装
 * <p>
 * 定义总处理器规范，具体BP必须实现此接口
 * </p>
 * 
 * 
 */
public interface BP {

	/**
	 * 1、业务具体处理与响应
	 * 2、服务交易拆分接口
	 **/
	public MBean invoke(MBean input);
}

package com.ralreno.jcfx.business;

import com.ralreno.jcfx.dt.MBean;

/**
 * <p>
 * 业务分发处理器
 * </p>
 * 1、主要用于分发BP 2、主要拆分子交易 3、主要处理MBean入参传递
 * 
 * 
 */
public interface Service {

	/**
	 * 交易实现入口
	 * 
	 * @param in
	 * @return
	 */
	public MBean invoke(MBean in);
}

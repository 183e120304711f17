package com.ralreno.jcfx.business;

import com.ralreno.jcfx.dt.MBean;

/**
 * <p>
 * 业务总处理器
 * </p>
 * 1、主要分发BC 2、主要拆分子交易 3、主要处理MBean入参传递
 * 
 * 
 */
public abstract class BaseBp implements BP {

	/**
	 * 交易实现入口
	 * 
	 * @param in
	 * @return
	 */
	public MBean invoke(MBean in) {
		// Only forwards to bp, which subclasses implement.
		return bp(in);
	}

	protected abstract MBean bp(MBean in);
}

/*
 * invoke passes the input MBean unchanged to the abstract bc and returns bc's result. Subclasses
 * reach the DAO through getBaseDao, which returns null until setBaseDao has been called.
 */
package com.ralreno.jcfx.business;

import com.ralreno.jcf.core.dao.IBaseDao;
import com.ralreno.jcfx.dt.MBean;

/**
 * <p>
 * 业务组件基类
 * </p>
 * 1、组件入口 2、持有BcHelper注入的baseDao
 * 
 * 
 */
public abstract class BaseBc implements BC {

	private IBaseDao baseDao;

	/**
	 * 组件实现入口
	 * 
	 * @param input
	 * @return
	 */
	public MBean invoke(MBean input) {
		return bc(input);
	}

	protected abstract MBean bc(MBean in);

	public IBaseDao getBaseDao() {
		return baseDao;
	}

	public void setBaseDao(IBaseDao baseDao) {
		this.baseDao = baseDao;
	}
}

/*
 * Returns the db id already carried by a message bean. The bean bound to DataBus is used first;
 * otherwise the single call argument is used, which may be an InDTO wrapping a bean, a bean
 * itself, or a string parsed into one.
 */
package com.ralreno.jcfx.db;

import com.ralreno.jcf.core.dao.DbRoute;
import com.ralreno.jcfx.dt.DataBus;
import com.ralreno.jcfx.dt.MBean;
import com.ralreno.jcfx.dt.in.InDTO;

public class DbRouteCRM6Impl implements DbRoute {
	@Override
	public String getDBLabel(Object bean, String beanName, String methodName,
			Object[] params) {
		MBean mbean = DataBus.getMBean();
		// The bus bean wins even when its db id is null, and params are then never looked at.
		if (null != mbean) {
			return mbean.getDbId();
		}
		// Only exactly one argument is inspected; zero or several arguments give null.
		if (params == null || params.length != 1) {
			return null;
		}
		Object arg = params[0];
		MBean param = null;
		if (arg != null && InDTO.class.isAssignableFrom(arg.getClass())) {
			InDTO din = (InDTO) arg;
			mbean = din.getMbean();
			if (null == mbean) {
				return null;
			} else {
				return mbean.getDbId();
			}
		}
		if (MBean.class.isInstance(arg)) {
			param = (MBean) arg;
			return param.getDbId();
		}
		if (String.class.isInstance(arg)) {
			// A String argument is parsed into a message bean only to read its db id.
			param = new MBean((String) arg);
			return param.getDbId();
		}

		return null;
	}
}

/*
 * Never yields a label. It returns null for beans that are AllBeanProxy or ServiceCall and not
 * ComManager, and throws AppException "999999" for every other bean.
 */
package com.ralreno.jcfx.db;

import com.ralreno.jcf.core.dao.DbRoute;
import com.ralreno.jcf.core.exception.AppException;
import com.ralreno.jcf.proxy.Impl.AllBeanProxy;
import com.ralreno.jcf.proxy.Impl.ServiceCall;
import com.ralreno.jcf.service.ComManager;

public class DbRouteJCF2Impl implements DbRoute {

	@Override
	public String getDBLabel(Object bean, String beanName, String methodName,
			Object[] params) {
		if ((!AllBeanProxy.class.isInstance(bean) && !ServiceCall.class
				.isInstance(bean)) || ComManager.class.isInstance(bean)) {
			throw new AppException("999999", "no implements!");
		}
		return null;
	}

}

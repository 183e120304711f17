/*
 * In the provider development environment, checks that a service call carries a non-empty TRACE_ID
 * header containing an asterisk. It looks first in DataBus's current MBean and then in the first
 * call argument, and throws a Throwable to reject the call.
 */
package com.ralreno.jcfx.misc;

import com.ralreno.jcfx.dt.DataBus;
import com.ralreno.jcfx.dt.MBean;
import com.ralreno.jcfx.dt.in.InDTO;
import com.ralreno.jcfx.service.ServiceKit;

public class MisckHelp {

	/**
	 * 开发模式下，才去验证HEADER.TRACE_ID是否存在
	 */
	public static void checkPara(Object bean, String beanName, String methodName, Object[] params) throws Throwable {
		MBean mbean = DataBus.getMBean();
		if (ServiceKit.isProvDevelopEnv()) {// 只有在开发环境下，才检查
			String traceId = null;
			if(null != mbean){//如果不为空，则先从DataBus对象里取TracId。
				traceId = mbean.getHeaderStr("TRACE_ID");
			}
			// Falls back to the first argument only when DataBus gave no usable id; an InDTO
			// supplies its own MBean, while a bare MBean is read directly.
			if (params != null && params.length > 0 && (traceId == null || traceId.length() == 0)) {
				Object arg = params[0];
				if (arg instanceof InDTO) {
					mbean = ((InDTO) arg).getMbean();
					if(null != mbean){
						traceId = mbean.getHeaderStr("TRACE_ID");
					}
				}
				if (MBean.class.isInstance(arg) && (traceId == null || traceId.length() == 0)) {
					traceId = ((MBean) arg).getHeaderStr("TRACE_ID");
				}
			}
			if (traceId == null || traceId.length() == 0) {
				throw new Throwable("服务" + bean.getClass().getName() + "的HEAD.TRACE_ID节点为空，开发模式下HEAD.TRACE_ID不能为空!");
			}
			// A present id must still contain '*', or the call is rejected.
			if (traceId.indexOf("*") < 0) {
				throw new Throwable("HEAD.TRACE_ID值不合法!");
			}
		}
	}
}

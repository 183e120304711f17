/*
 * Password callback handler for WS-Security that checks each username and password against the
 * application's AuthValidator bean for the service being called. It reads the Exchange that
 * InterceptorController placed in SessionContext, so that interceptor must run earlier in the same
 * request. A missing validator or any failed callback raises SecurityException and stops handling.
 */
package com.ralreno.jcf.ws.security;

import com.ralreno.jcf.context.LocalContextFactory;
import com.ralreno.jcf.core.SessionContext;

import java.io.IOException;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.xml.namespace.QName;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.cxf.message.Exchange;
import org.apache.ws.security.WSPasswordCallback;

/**
 * 
 * @ClassName: WsAuthServerHandler
 * 
 */

public class WsAuthServerHandler implements CallbackHandler {

	/**
	 * LOG INFO
	 */
	private static final Log LOG = LogFactory
			.getLog(WsAuthServerHandler.class);
	/**
	 * LocalContextFactory实例
	 */
	private static final LocalContextFactory context = LocalContextFactory
			.getInstance();

	@Override
	public void handle(Callback[] callbacks) throws IOException,
			UnsupportedCallbackException {
		Exchange ex = SessionContext.get(Exchange.class);
		QName serviceName = ex.getService().getName();
		// The validator is looked up by the bean name AuthValidator on every call; null when the
		// application supplies none.
		IAuthValidator validator = context.containsBean("AuthValidator") ? (IAuthValidator) context
				.getBean("AuthValidator") : null;

		for (int i = 0; i < callbacks.length; i++) {
			// Each callback is cast to WSPasswordCallback, and any other Callback type raises
			// ClassCastException.
			WSPasswordCallback pc = (WSPasswordCallback) callbacks[i];
			String username = pc.getIdentifier();
			String password = pc.getPassword();
			// The missing-validator check sits inside the loop, so an empty callback array returns
			// normally even when there is no validator.
			if (validator == null) {
				LOG.warn("AuthValidator未实现或配置!");
				throw new SecurityException("权限验证未通过!");
			}
			LOG.info("username=" + username + ",serviceName=" + serviceName
					+ "，即将被验证……");
			boolean result = validator.validate(username, password, serviceName);
			if (!result) {
				throw new SecurityException("权限验证未通过!");
			}
		}

	}

}

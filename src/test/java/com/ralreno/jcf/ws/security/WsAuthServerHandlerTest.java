/*
 * Checks that WsAuthServerHandler refuses a plain-text UsernameToken with a SecurityException when
 * the Spring context holds no validator bean. The test installs an empty StaticApplicationContext
 * as the web context. It then stores a CXF Exchange whose Service is named {urn:t}S in
 * SessionContext before handing the handler one password callback.
 */
package com.ralreno.jcf.ws.security;

import com.ralreno.jcf.context.LocalContextFactory;
import com.ralreno.jcf.core.SessionContext;

import javax.security.auth.callback.Callback;
import javax.xml.namespace.QName;

import org.apache.cxf.message.Exchange;
import org.apache.cxf.message.ExchangeImpl;
import org.apache.cxf.service.Service;
import org.apache.cxf.service.ServiceImpl;
import org.apache.cxf.service.model.ServiceInfo;
import org.apache.ws.security.WSPasswordCallback;
import org.junit.Test;
import org.springframework.context.support.StaticApplicationContext;

public class WsAuthServerHandlerTest {

	/** without an AuthValidator bean every UsernameToken is refused */
	@Test(expected = SecurityException.class)
	public void noValidatorRefuses() throws Exception {
		LocalContextFactory.getInstance().setSpringWebContext(new StaticApplicationContext());
		ServiceInfo si = new ServiceInfo();
		si.setName(new QName("urn:t", "S"));
		Exchange ex = new ExchangeImpl();
		ex.put(Service.class, new ServiceImpl(si));
		SessionContext.set(Exchange.class, ex);
		new WsAuthServerHandler().handle(new Callback[] { new WSPasswordCallback("u", "p", "PasswordText", WSPasswordCallback.USERNAME_TOKEN_UNKNOWN) });
	}
}

/*
 * CXF interceptor bound to the receive phase. It passes each incoming message's servlet request to
 * the SafeFilter bean named "acl" and turns any exception from that filter into a Fault that names
 * the client IP address.
 */
package com.ralreno.jcf.aop.safeguard.Impl;

import com.ralreno.jcf.aop.safeguard.SafeFilter;
import com.ralreno.jcf.context.LocalContextFactory;

import javax.servlet.http.HttpServletRequest;

import org.apache.cxf.interceptor.Fault;
import org.apache.cxf.message.Message;
import org.apache.cxf.phase.AbstractPhaseInterceptor;

/**
 * <p>Title: SafePhaseInterceptor.java</p>
 * <p>Description: CXF安全过滤拦截器</p>
 */
public class SafePhaseInterceptor extends AbstractPhaseInterceptor<Message>{
	public SafePhaseInterceptor() {
        super( "receive" );
    }
	@Override
    public void handleMessage(Message message) throws Fault {
		HttpServletRequest request = (HttpServletRequest)message.get("HTTP.REQUEST");
		// Looked up from the Spring context on every message rather than held in a field.
		SafeFilter safeFilter = LocalContextFactory.getInstance().getBean("acl", SafeFilter.class);
		try {
			safeFilter.IpFiler(request);
		} catch (Exception e) {
			// The filter's own exception is not carried on; the Fault always wraps a new
			// IllegalAccessException with the remote address.
			throw new Fault(new IllegalAccessException("IP address "+ request.getRemoteAddr() +" is not allowed"));
		}
    }
}

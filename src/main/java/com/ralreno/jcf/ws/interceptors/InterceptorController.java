/*
 * CXF inbound interceptor in the receive phase. It stores the current message's Exchange in
 * SessionContext under the Exchange class key, so later code in the same request, such as
 * WsAuthServerHandler, can fetch it.
 */
package com.ralreno.jcf.ws.interceptors;

import com.ralreno.jcf.core.SessionContext;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.cxf.interceptor.Fault;
import org.apache.cxf.message.Exchange;
import org.apache.cxf.message.Message;
import org.apache.cxf.phase.AbstractPhaseInterceptor;
import org.apache.cxf.phase.Phase;

/**
 * @ClassName: InterceptorController
 */

public class InterceptorController extends AbstractPhaseInterceptor<Message> {

	/**
	 * LOG INFO
	 */
	private static final Log LOG = LogFactory.getLog(InterceptorController.class);
	
	public InterceptorController() {
		super(Phase.RECEIVE);
	}

	@Override
	public void handleMessage(Message message) throws Fault {
		//获取WS的上下文exchange对象
		Exchange ex = message.getExchange();
		// A message without an Exchange leaves SessionContext unchanged.
		if(ex != null){
			SessionContext.set(Exchange.class, ex);
		}
	}

}

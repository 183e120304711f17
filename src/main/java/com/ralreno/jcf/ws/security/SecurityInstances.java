/*
 * Shared single instances of the SAAJ interceptors and the auth callback handler. As interface
 * fields they are implicitly public static final.
 */
package com.ralreno.jcf.ws.security;

import org.apache.cxf.binding.soap.saaj.SAAJInInterceptor;
import org.apache.cxf.binding.soap.saaj.SAAJOutInterceptor;

/**   
 * @ClassName: SecurityInstances 
*/

public interface SecurityInstances {
	SAAJInInterceptor SAAJ_IN = new SAAJInInterceptor();
	SAAJOutInterceptor SAAJ_OUT = new SAAJOutInterceptor();
	WsAuthServerHandler HANDLER_SERVER = new WsAuthServerHandler();
}

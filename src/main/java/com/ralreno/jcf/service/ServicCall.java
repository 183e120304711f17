/*
 * Static helper that calls a named operation on a SOAP service described by a WSDL URL, using a
 * CXF dynamic client built at run time.
 */
package com.ralreno.jcf.service;

import com.ralreno.jcf.core.ErrorCode;
import com.ralreno.jcf.core.exception.AppException;
import com.ralreno.jcf.core.exception.BaseException;

import java.util.HashMap;
import java.util.Map;

import org.apache.cxf.endpoint.Client;
import org.apache.cxf.jaxws.endpoint.dynamic.JaxWsDynamicClientFactory;

@Deprecated
public class ServicCall {

	private static Map<String, Client> clientsByWsdlR = new HashMap<String, Client>(30);

	private static JaxWsDynamicClientFactory factory = JaxWsDynamicClientFactory.newInstance();

	private static Client client = null;

	private static Object so = new Object();

	/**
	 * Rejects a null or empty URL or method name with AppException code 900050, with the field
	 * name prefixed to that code's message. Otherwise it builds a fresh client from the WSDL and
	 * returns the operation's results, wrapping any invocation failure in AppException.
	 */
	public static Object[] callWS(String wsdlURL, String methodName, Object[] args) throws BaseException{
		if (wsdlURL == null || "".equals(wsdlURL)) {
			throw new AppException("900050","wsdlURL"+ErrorCode.mm("900050"));
		}

		if (methodName == null || "".equals(methodName)) {
			throw new AppException("900050","methodName"+ErrorCode.mm("900050"));
		}

		Client client = clientsByWsdlR.get(wsdlURL);
		client = factory.createClient(wsdlURL);
		try {
			return client.invoke(methodName, args);
		} catch (Exception e) {
			throw new AppException(e);
		}

	}

	public static void main(String[] args) {
		Object[] rs = ServicCall.callWS("http://localhost:8099/iJCF_local/ws/SomeService?wsdl", "selectPerson",
				new Object[] { 1 });
		System.out.println(rs);

	}

}

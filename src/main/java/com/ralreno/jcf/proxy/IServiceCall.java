/*
 * Defines the service-call contract, published as the ServiceCall web service: a
 * serialized-request entry point and a direct bean-method call.
 */
package com.ralreno.jcf.proxy;

import java.util.List;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;

@WebService(serviceName = "ServiceCall")
public interface IServiceCall {

    @WebMethod
    String invoke(@WebParam(name = "param") String _value);
    
    Object invokeObject(String beanName,String methodName,List<ParasType> paras)throws Throwable;
     
}

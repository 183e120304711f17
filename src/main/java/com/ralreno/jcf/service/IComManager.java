/*
 * JAX-WS contract for the string-in, string-out facade implemented by ComManager; each operation
 * takes one serialized request under the part name str and returns a serialized reply.
 */
package com.ralreno.jcf.service;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;

/**
 * Exposes every method below as a web-service operation.
 */
@WebService
public interface IComManager {
	@WebMethod
	public String queryForList(@WebParam(name = "str") String dto);

	@WebMethod
	public String queryForPagingList(@WebParam(name = "str") String dto);

	@WebMethod
	public String queryForObject(@WebParam(name = "str") String dto);

	@WebMethod
	public String queryForSeq(@WebParam(name = "str") String dto);

	@WebMethod
	public String getCodeData(@WebParam(name = "str") String dto);

	@WebMethod
	public String insert(@WebParam(name = "str") String dto);

	@WebMethod
	public String delete(@WebParam(name = "str") String dto);

	@WebMethod
	public String update(@WebParam(name = "str") String dto);

	@WebMethod
	public String updates(@WebParam(name = "str") String dto);

}

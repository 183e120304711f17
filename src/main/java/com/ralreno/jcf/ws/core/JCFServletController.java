/*
 * Controller that JCFServlet creates. It passes its arguments straight to CXF's ServletController,
 * and its invoke only calls the parent, so request handling is the same as the stock controller's.
 */
package com.ralreno.jcf.ws.core;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.cxf.Bus;
import org.apache.cxf.transport.servlet.ServletController;
import org.apache.cxf.transport.servlet.ServletTransportFactory;

/**
 * 
 * @ClassName: JCFServletController
 *
 */

public class JCFServletController extends ServletController {

	public JCFServletController(ServletTransportFactory transportFactory,
			ServletConfig config, ServletContext context, Bus bus) {
		super(transportFactory, config, context, bus);
	}

	@Override
	public void invoke(HttpServletRequest request, HttpServletResponse res)
			throws ServletException {
		// This override adds no logic, and code added here runs for every request the servlet
		// dispatches.
		super.invoke(request, res);
	}
}

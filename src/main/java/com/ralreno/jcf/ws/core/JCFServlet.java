/*
 * Extends the CXF servlet so that each request first creates or fetches its HTTP session and then
 * runs CXF's normal handling. SessionContext is cleared afterwards on every path. The servlet
 * builds its controller as a JCFServletController.
 */
package com.ralreno.jcf.ws.core;

import com.ralreno.jcf.core.SessionContext;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.cxf.transport.servlet.CXFServlet;
import org.apache.cxf.transport.servlet.ServletController;

/**
 * 
 * @ClassName: JCFServlet
 *
 */

public class JCFServlet extends CXFServlet {

	private static final long serialVersionUID = 7113453643098974506L;
	private static final Log log = LogFactory
			.getLog(JCFServlet.class);

	/**
	 * @Title: service
	 * @Description: 实现session，请求结束后清理SessionContext
	 */
	@Override
	public void service(ServletRequest req, ServletResponse res)
			throws ServletException, IOException {
		((HttpServletRequest) req).getSession();
		try {
			super.service(req, res);
		} finally {
			// This sits in finally so that values set during this request are cleared even when
			// handling throws.
			SessionContext.clean();
		}

	}

	public ServletController createServletController(ServletConfig servletConfig) {
		ServletController newController = new JCFServletController(
				this.servletTransportFactory, servletConfig, this.getServletContext(), this.bus);
		// Address updates are switched on only when this init parameter is absent. When the
		// parameter is set, the flag stays as the controller constructor left it.
		if(servletConfig.getInitParameter("disable-address-updates") == null) {
			newController.setDisableAddressUpdates(false);
		}

		return newController;
	}
}

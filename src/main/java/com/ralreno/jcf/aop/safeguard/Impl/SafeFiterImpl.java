/*
 * Implements SafeFilter by writing one info log entry per call and never throwing, so
 * SafePhaseInterceptor lets every request through.
 */
package com.ralreno.jcf.aop.safeguard.Impl;

import com.ralreno.jcf.aop.safeguard.SafeFilter;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>Title: SafeFiterImpl.java</p>
 * <p>Description: 远程接口安全过滤接口实现类</p>
 */
public class SafeFiterImpl implements SafeFilter{
	private final static Log log = LogFactory.getLog(SafeFilter.class);
	@Override
	public void IpFiler(HttpServletRequest request) throws Exception {
		log.info("安全过滤功能未实现，需要重新实现");
	}

}

package com.ralreno.jcf.aop.safeguard;

import javax.servlet.http.HttpServletRequest;

/**
 * <p>Title: SafeFilter.java</p>
 * <p>Description: 远程接口安全过滤接口</p>
 */
public interface SafeFilter {
	/**
	 * 通过客户端请求对象，过滤客户端IP地址
	 * @param request http请求对象，传入
	 * @throws Exception 抛出包含错误信息
	 */
	void IpFiler(HttpServletRequest request) throws Exception;
}

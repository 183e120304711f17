/*
 * Business exception whose constructors all delegate to BaseException. The message-only form
 * leaves the code null, so ErrorCode.press reports it as 999999.
 */
package com.ralreno.jcf.core.exception;

import java.util.Map;

/**
 * 
 * 对应 <BusiException>错误：业务异常，错误信息可带参数
 * 
 */
public class BusiException extends BaseException {

	private static final long serialVersionUID = -2404361519484405311L;

	public BusiException(String msg) {
		super(null, msg);
	}

	public BusiException(String errCode, String msg) {
		super(errCode, msg);
	}

	public BusiException(String errCode, String msg, Throwable e) {
		super(errCode, msg, e);
	}

	public BusiException(String errCode, String msg, Map<String, String> paraMap) {
		super(errCode, msg, paraMap);
	}
}

/*
 * Application-level exception that adds nothing to BaseException. Each constructor passes its
 * arguments straight to the matching BaseException constructor, so code, message and detail
 * handling are BaseException's.
 */
package com.ralreno.jcf.core.exception;

/**
 * 
 * 对应 <AppException>错误：应用（框架）异常
 * 
 */
public class AppException extends BaseException {

	private static final long serialVersionUID = 3572958377384938917L;

	public AppException() {
		super();
	}

	public AppException(String errorCode) {
		super(errorCode);
	}

	public AppException(Throwable e) {
		super(e);
	}

	public AppException(String errCode, String msg) {
		super(errCode, msg);
	}

	public AppException(String errCode, String msg, String detailMsg) {
		super(errCode, msg, detailMsg);
	}

	public AppException(String msg, Throwable e) {
		super(msg, e);
	}

	public AppException(String errCode, String msg, Throwable e) {
		super(errCode, msg, e);
	}
}

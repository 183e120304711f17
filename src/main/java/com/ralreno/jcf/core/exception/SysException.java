/*
 * System-level failure that extends BaseException directly rather than AppException; each
 * constructor hands its code, message, detail message or cause unchanged to the matching
 * BaseException constructor.
 */
package com.ralreno.jcf.core.exception;

/**
 * 
 * 对应 <SysException>错误
 * 
 */
public class SysException extends BaseException {

	private static final long serialVersionUID = -7297997338179653182L;

	public SysException() {
		super();
	}

	public SysException(String errorCode) {
		super(errorCode);
	}

	public SysException(Throwable e) {
		super(e);
	}

	public SysException(String errCode, String msg) {
		super(errCode, msg);
	}

	public SysException(String errCode, String msg, String detailMsg) {
		super(errCode, msg, detailMsg);
	}

	public SysException(String msg, Throwable e) {
		super(msg, e);
	}
	
	public SysException(String errCode, String msg, Throwable e) {
		super(errCode, msg, e);
	}
}

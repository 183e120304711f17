/*
 * Marks invalid-argument failures as an AppException subtype; every constructor forwards its
 * arguments as they are to the same-shaped AppException constructor, so code, message, detail and
 * cause behave as there.
 */
package com.ralreno.jcf.core.exception;

/**
 * <p>
 * Title: IllegalArgException.java
 * </p>
 * <p>
 * Description: 参数无效
 * </p>
 */
public class IllegalArgException extends AppException {

	public IllegalArgException() {
		super();
	}

	public IllegalArgException(String errorCode) {
		super(errorCode);
	}

	public IllegalArgException(Throwable e) {
		super(e);
	}

	public IllegalArgException(String errCode, String msg) {
		super(errCode, msg);
	}

	public IllegalArgException(String errCode, String msg, String detailMsg) {
		super(errCode, msg, detailMsg);
	}

	public IllegalArgException(String msg, Throwable e) {
		super(msg, e);
	}
	
	public IllegalArgException(String errCode, String msg, Throwable e) {
		super(errCode, msg, e);
	}
}

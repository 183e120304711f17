/*
 * Gives data-access failures their own AppException subtype; each constructor passes its arguments
 * unchanged to the matching AppException constructor, which handles error code, message, detail
 * message and cause.
 */
package com.ralreno.jcf.core.exception;

/**
 * 对应 <DataAccessException>错误
 * 
 */
public class DataAccessException extends AppException {

	private static final long serialVersionUID = 5487627886134869465L;

	public DataAccessException() {
		super();
	}

	public DataAccessException(String errorCode) {
		super(errorCode);
	}

	public DataAccessException(Throwable e) {
		super(e);
	}

	public DataAccessException(String errCode, String msg) {
		super(errCode, msg);
	}

	public DataAccessException(String errCode, String msg, String detailMsg) {
		super(errCode, msg, detailMsg);
	}

	/**
	 * A lone String paired with a cause is a message, while the two-String form takes the error
	 * code first.
	 */
	public DataAccessException(String msg, Throwable e) {
		super(msg, e);
	}
	
	public DataAccessException(String errCode, String msg, Throwable e) {
		super(errCode, msg, e);
	}

}

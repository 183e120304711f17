/*
 * Unchecked exception carrying an error code, a message and an optional detail message, readable
 * through the JCFThrowable getters that ErrorCode.press uses to fill a DTO. Each constructor sets
 * the superclass message and copies the same values into the protected fields. No constructor here
 * assigns channel or errList; paraMap is set only by the map constructor.
 */
package com.ralreno.jcf.core.exception;

import java.util.List;
import java.util.Map;

/**
 * 
 * 异常基类：带错误编码、错误信息、明细信息
 * <li>非受检异常，服务层无需声明
 * <li>只有一个字符串参数的构造，该字符串既作错误编码，也作错误信息
 * 
 */
public class BaseException extends RuntimeException implements JCFThrowable {

	private static final long serialVersionUID = -1840127373447453431L;

	protected String errCode;

	protected String errMsg;

	protected String errDtlMsg;

	protected Map<String, String> paraMap;

	protected String channel;

	protected List errList;

	public BaseException() {
		super();
	}

	/**
	 * The single string serves as both code and message, so ErrorCode.press reports it as its own
	 * message.
	 */
	public BaseException(String errCode) {
		super(errCode);
		this.errCode = errCode;
		this.errMsg = errCode;
	}

	/**
	 * Wrapping a JCFThrowable copies its code, message and detail. A plain Throwable gives only
	 * its message and leaves the code null, which press reports as 999999.
	 */
	public BaseException(Throwable e) {
		super(e);
		if (e instanceof JCFThrowable) {
			this.errCode = ((JCFThrowable) e).getErrCode();
			this.errMsg = ((JCFThrowable) e).getErrMsg();
			this.errDtlMsg = ((JCFThrowable) e).getErrDtlMsg();
		} else if (null != e) {
			this.errMsg = e.getMessage();
		}
	}

	public BaseException(String errCode, String msg) {
		super(msg);
		this.errCode = errCode;
		this.errMsg = msg;
	}

	public BaseException(String errCode, String msg, String detailMsg) {
		super(msg);
		this.errCode = errCode;
		this.errMsg = msg;
		this.errDtlMsg = detailMsg;
	}

	/**
	 * This form sets no code, so press treats the exception as unknown even though a message is
	 * present.
	 */
	public BaseException(String msg, Throwable e) {
		super(msg, e);
		this.errMsg = msg;
	}

	public BaseException(String errCode, String msg, Throwable e) {
		super(msg, e);
		this.errCode = errCode;
		this.errMsg = msg;
	}

	public BaseException(String errCode, String msg, Map<String, String> paraMap) {
		super(msg);
		this.errCode = errCode;
		this.errMsg = msg;
		this.paraMap = paraMap;
	}

	public String getErrCode() {
		return errCode;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public String getErrDtlMsg() {
		// With no explicit detail, the cause's toString is reported, for example
		// "java.io.IOException: disk full".
		if (null == errDtlMsg && null != getCause()) {
			return getCause().toString();
		}
		return errDtlMsg;
	}

	public Map<String, String> getParaMap() {
		return paraMap;
	}

	public String getChannel() {
		return channel;
	}

	public List getErrList() {
		return errList;
	}

}

package com.ralreno.jcf.core.exception;

/**
 * <p>
 * Title: JCFThrowable.java 
 * </p>
 * <p>
 * Description: 服务层异常接口
 * </p>
 */

public interface JCFThrowable {

	/**
	 * <p>
	 * Title: getErrCode 
	 * </p>
	 * <p>
	 * Description: 获得错误编码 
	 * </p>
	 */
	public String getErrCode();

	/**
	 * <p>
	 * Title: getErrMsg 
	 * </p>
	 * <p>
	 * Description: 获得错误信息 
	 * </p>
	 */
	public String getErrMsg();

	/**
	 * <p>
	 * Title: getErrDtlMsg 
	 * </p>
	 * <p>
	 * Description: 获得异常信息 
	 * </p>
	 */
	public String getErrDtlMsg();
}

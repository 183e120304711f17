package com.ralreno.jcfx.error;

import com.ralreno.jcf.JCFConstants;
import com.ralreno.jcf.core.exception.AppException;

/**
 * 应用层出错处理 
 * 
 */
public class AppError {
	/**
	 * <pre>
	 * 生成错误代码 
	 * </pre>
	 * 
	 * @param channelType 渠道类型
	 * @param errorType 错误类型（两位）
	 * @param subSystemCode 子系统代码
	 * @param opCode 操作代码
	 * @param seq 序号
	 * @return 错误代码
	 * 
	 */
	public static String getErrorCode(
			String channelType,
			String errorType, String subSystemCode, String opCode,String seq) {
		
		// The two-character errorType check runs only when DEBUG is set. Otherwise the parts are
		// joined unchecked.
		if (JCFConstants.DEBUG) {

			if (errorType.length() != 2) {
				throw new AppException("errorType length isn't 2!");
			}
		}

		// Example: "1", "01", "AB", "0001", "9" give "101AB00019".
		return channelType+errorType+subSystemCode+opCode+seq;
		
	}
	
}

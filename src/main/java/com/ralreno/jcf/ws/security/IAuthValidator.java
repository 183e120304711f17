package com.ralreno.jcf.ws.security;

import javax.xml.namespace.QName;

/**   
 * @ClassName: IAuthValidator 
*/

public interface IAuthValidator {

	/**
	 * 
	 * @Title: validate
	 * @param username
	 * @param password
	 * @param service
	 * @return 验证是否通过
	 */
	public boolean validate(String username, String password, QName service);
}

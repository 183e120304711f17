/*
 * Picks a ThirdPartyEncrypt by the prefix of the encrypted text: {FILE_RC2} gives the decodeRC2
 * implementation, {FILE} the other one, and anything else gives null.
 */
package com.ralreno.jcf.core.util.encrypt;

import com.ralreno.jcf.core.util.encrypt.Impl.ThirdPartEncrytForNgPwsswordImpl;
import com.ralreno.jcf.core.util.encrypt.Impl.ThirdPartyEncryptImpl;

public class ThirdPartFactory {
	
	/**
	 * A null encryptTxt throws NullPointerException at the first startsWith call.
	 */
	public static ThirdPartyEncrypt newInstance(String encryptTxt) {
		
		ThirdPartyEncrypt tp = null ;
		
		if(encryptTxt.startsWith("{FILE_RC2}")){
			tp = new ThirdPartEncrytForNgPwsswordImpl();
		}else if(encryptTxt.startsWith("{FILE}")){
			tp = new ThirdPartyEncryptImpl();
		}
		
		return tp;
		
	}
}

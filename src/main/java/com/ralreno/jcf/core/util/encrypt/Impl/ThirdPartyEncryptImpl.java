/*
 * ThirdPartyEncrypt implementation that passes the given string to
 * EncryptInterface.desUnEncryptData and returns that result unchanged.
 */
package com.ralreno.jcf.core.util.encrypt.Impl;

import com.asiainfo.uap.util.des.EncryptInterface;
import com.ralreno.jcf.core.util.encrypt.ThirdPartyEncrypt;

public class ThirdPartyEncryptImpl implements ThirdPartyEncrypt {

	@Override
	public String decrypt(String _str) throws Exception {
		
		return EncryptInterface.desUnEncryptData(_str);
	}
}

/*
 * ThirdPartyEncrypt implementation that passes the whole input to CodecPersonalityUtil.decodeRC2
 * and returns that result unchanged.
 */
package com.ralreno.jcf.core.util.encrypt.Impl;

import com.ralreno.jcf.core.util.encrypt.ThirdPartyEncrypt;
import com.ralreno.jcfx.util.CodecPersonalityUtil;

public class ThirdPartEncrytForNgPwsswordImpl implements ThirdPartyEncrypt {

	@Override
	public String decrypt(String _str) throws Exception {
		
		return CodecPersonalityUtil.decodeRC2(_str);
	}
	
}

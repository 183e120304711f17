/*
 * Implements DESEncrypt by forwarding every call to one ChnDes instance, so its output is exactly
 * that of ChnDes.
 */
package com.ralreno.jcf.core.util.encrypt.Impl;

import com.ralreno.jcf.core.util.ChnDes;
import com.ralreno.jcf.core.util.encrypt.DESEncrypt;

/**
 * DES加解密，与配置参数的{DES}同一格式（ChnDes：DES/ECB/PKCS5Padding，十六进制密文），默认密钥CodecConst.DEFAULT_KEY
 */
public class DESEncryptImpl implements DESEncrypt {

	/**
	 * ChnDes has no instance fields, so sharing this one instance across all calls needs no
	 * coordination.
	 */
	private final ChnDes des = new ChnDes();

	@Override
	public String encrypt(String _str) throws Exception {
		return des.encrypt(_str);
	}

	@Override
	public String encrypt(String _str, String lock) throws Exception {
		return des.encrypt(_str, lock);
	}

	@Override
	public String decrypt(String _str) throws Exception {
		return des.decrypt(_str);
	}

	@Override
	public String decrypt(String _str, String lock) throws Exception {
		return des.decrypt(_str, lock);
	}
}

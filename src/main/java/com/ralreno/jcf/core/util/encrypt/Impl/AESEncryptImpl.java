package com.ralreno.jcf.core.util.encrypt.Impl;

import com.ralreno.jcf.core.util.encrypt.CodecConst;
import com.ralreno.jcf.core.util.encrypt.DESEncrypt;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密：AES/ECB/PKCS5Padding，密文为十六进制字符串，默认密钥CodecConst.AES_DEFAULT_KEY(128位)
 */
public class AESEncryptImpl implements DESEncrypt {

	@Override
	public String encrypt(String _str) throws Exception {
		return encrypt(_str, CodecConst.AES_DEFAULT_KEY);
	}

	@Override
	public String encrypt(String _str, String lock) throws Exception {
		byte[] out = cipher(Cipher.ENCRYPT_MODE, lock).doFinal(_str.getBytes(StandardCharsets.UTF_8));
		StringBuilder sb = new StringBuilder();
		for (byte b : out) {
			sb.append(String.format("%02X", b & 0xff));
		}
		return sb.toString();
	}

	@Override
	public String decrypt(String _str) throws Exception {
		return decrypt(_str, CodecConst.AES_DEFAULT_KEY);
	}

	@Override
	public String decrypt(String _str, String lock) throws Exception {
		byte[] in = new byte[_str.length() / 2];
		for (int i = 0; i < in.length; i++) {
			in[i] = (byte) Integer.parseInt(_str.substring(i * 2, i * 2 + 2), 16);
		}
		return new String(cipher(Cipher.DECRYPT_MODE, lock).doFinal(in), StandardCharsets.UTF_8);
	}

	private Cipher cipher(int mode, String lock) throws Exception {
		Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
		c.init(mode, new SecretKeySpec(lock.getBytes(StandardCharsets.UTF_8), "AES"));
		return c;
	}
}

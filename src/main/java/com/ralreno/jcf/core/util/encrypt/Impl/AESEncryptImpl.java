/*
 * Implements DESEncrypt with AES in ECB mode with PKCS5 padding, producing uppercase hexadecimal
 * ciphertext. The one-argument methods use CodecConst.AES_DEFAULT_KEY. Each call builds its own
 * Cipher, so the object holds no state.
 */
package com.ralreno.jcf.core.util.encrypt.Impl;

import com.ralreno.jcf.core.util.encrypt.CodecConst;
import com.ralreno.jcf.core.util.encrypt.DESEncrypt;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Hex;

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
		// AES blocks are 16 bytes, so the ciphertext length is a multiple of 32 hex digits. A
		// 16-byte input gains a full padding block, giving 64 digits.
		return Hex.encodeHexString(out).toUpperCase();
	}

	@Override
	public String decrypt(String _str) throws Exception {
		return decrypt(_str, CodecConst.AES_DEFAULT_KEY);
	}

	@Override
	public String decrypt(String _str, String lock) throws Exception {
		byte[] in = Hex.decodeHex(_str.toCharArray());
		return new String(cipher(Cipher.DECRYPT_MODE, lock).doFinal(in), StandardCharsets.UTF_8);
	}

	private Cipher cipher(int mode, String lock) throws Exception {
		Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
		// The UTF-8 key bytes are used directly, so the key must be 16, 24 or 32 bytes long or
		// init throws InvalidKeyException.
		c.init(mode, new SecretKeySpec(lock.getBytes(StandardCharsets.UTF_8), "AES"));
		return c;
	}
}

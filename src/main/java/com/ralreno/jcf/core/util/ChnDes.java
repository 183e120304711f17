/*
 * Encrypts and decrypts strings with DES in ECB mode with PKCS5 padding, writing the ciphertext as
 * uppercase hexadecimal. The one-argument methods use CodecConst.DEFAULT_KEY. Each call builds a
 * fresh Cipher through the private cipher helper, so instances share no state.
 */
package com.ralreno.jcf.core.util;

import com.ralreno.jcf.core.util.encrypt.CodecConst;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.apache.commons.codec.binary.Hex;

/**
 * 配置参数的DES加解密：DES/ECB/PKCS5Padding，密文为十六进制字符串
 * <li>默认密钥为 CodecConst.DEFAULT_KEY
 */
public class ChnDes {

	private static final String ALGORITHM = "DES";

	private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

	public String encrypt(String str) throws Exception {
		return encrypt(str, CodecConst.DEFAULT_KEY);
	}

	public String encrypt(String str, String key) throws Exception {
		byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(str.getBytes(StandardCharsets.UTF_8));
		// Each 8-byte DES block becomes 16 hex digits. A 3-byte input, for example, pads to one
		// block and yields 16 characters.
		return Hex.encodeHexString(out).toUpperCase();
	}

	public String decrypt(String str) throws Exception {
		return decrypt(str, CodecConst.DEFAULT_KEY);
	}

	public String decrypt(String str, String key) throws Exception {
		// decodeHex accepts upper or lower case and throws on odd-length or non-hex input before
		// any decryption is attempted.
		byte[] in = Hex.decodeHex(str.toCharArray());
		return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(in), StandardCharsets.UTF_8);
	}

	private Cipher cipher(int mode, String key) throws Exception {
		Cipher c = Cipher.getInstance(TRANSFORMATION);
		// DESKeySpec uses the first 8 bytes of the UTF-8 key and throws InvalidKeyException when
		// there are fewer than 8.
		c.init(mode, SecretKeyFactory.getInstance(ALGORITHM).generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
		return c;
	}
}

/*
 * Decrypts a hex ciphertext into UTF-8 text. decodeRC2 turns the hex into bytes and runs them
 * through a cipher that cipher builds fresh on every call, so no Cipher instance is shared between
 * threads.
 */
package com.ralreno.jcfx.util;

import com.ralreno.jcf.core.util.encrypt.CodecConst;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Hex;

/**
 * RC2加解密（{FILE_RC2}密码文件中的口令）：RC2/ECB/PKCS5Padding，密文为十六进制字符串，密钥CodecConst.DEFAULT_KEY
 */
public class CodecPersonalityUtil {

	public static String decodeRC2(String data) throws Exception {
		// Hex.decodeHex throws DecoderException on an odd number of digits or on a non-hex
		// character. A null data fails with a NullPointerException.
		byte[] in = Hex.decodeHex(data.toCharArray());
		return new String(cipher(Cipher.DECRYPT_MODE).doFinal(in), StandardCharsets.UTF_8);
	}

	private static Cipher cipher(int mode) throws Exception {
		Cipher c = Cipher.getInstance("RC2/ECB/PKCS5Padding");
		// The key is the UTF-8 bytes of the shared constant, so changing that constant changes
		// every password this class can read.
		c.init(mode, new SecretKeySpec(CodecConst.DEFAULT_KEY.getBytes(StandardCharsets.UTF_8), "RC2"));
		return c;
	}
}

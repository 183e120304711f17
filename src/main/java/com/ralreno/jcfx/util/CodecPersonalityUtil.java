package com.ralreno.jcfx.util;

import com.ralreno.jcf.core.util.encrypt.CodecConst;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * RC2加解密（{FILE_RC2}密码文件中的口令）：RC2/ECB/PKCS5Padding，密文为十六进制字符串，密钥CodecConst.DEFAULT_KEY
 */
public class CodecPersonalityUtil {

	public static String encodeRC2(String data) throws Exception {
		byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(data.getBytes(StandardCharsets.UTF_8));
		StringBuilder sb = new StringBuilder();
		for (byte b : out) {
			sb.append(String.format("%02X", b & 0xff));
		}
		return sb.toString();
	}

	public static String decodeRC2(String data) throws Exception {
		byte[] in = new byte[data.length() / 2];
		for (int i = 0; i < in.length; i++) {
			in[i] = (byte) Integer.parseInt(data.substring(i * 2, i * 2 + 2), 16);
		}
		return new String(cipher(Cipher.DECRYPT_MODE).doFinal(in), StandardCharsets.UTF_8);
	}

	private static Cipher cipher(int mode) throws Exception {
		Cipher c = Cipher.getInstance("RC2/ECB/PKCS5Padding");
		c.init(mode, new SecretKeySpec(CodecConst.DEFAULT_KEY.getBytes(StandardCharsets.UTF_8), "RC2"));
		return c;
	}
}

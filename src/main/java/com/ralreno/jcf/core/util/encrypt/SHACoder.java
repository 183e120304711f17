package com.ralreno.jcf.core.util.encrypt;

import java.security.MessageDigest;

/**
 * SHA消息摘要，结果为十六进制字符串
 */
public class SHACoder {

	public static String encodeSHA256(byte[] data) throws Exception {
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(data);
		StringBuilder sb = new StringBuilder();
		for (byte b : digest) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}

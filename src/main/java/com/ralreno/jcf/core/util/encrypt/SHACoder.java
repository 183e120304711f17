/*
 * Hashes bytes with SHA-256 and returns the 32-byte digest as 64 lowercase hexadecimal characters.
 */
package com.ralreno.jcf.core.util.encrypt;

import java.security.MessageDigest;

import org.apache.commons.codec.binary.Hex;

/**
 * SHA消息摘要，结果为十六进制字符串
 */
public class SHACoder {

	public static String encodeSHA256(byte[] data) throws Exception {
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(data);
		return Hex.encodeHexString(digest);
	}
}

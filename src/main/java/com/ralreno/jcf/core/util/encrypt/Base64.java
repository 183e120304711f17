/*
 * Thin wrapper over java.util.Base64: MIME encoding when lineSep is true, plain encoding
 * otherwise, and MIME decoding, which skips characters outside the Base64 alphabet.
 */
package com.ralreno.jcf.core.util.encrypt;

/**
 * Base64编解码，lineSep为true时每76个字符换行(\r\n)；解码时忽略非Base64字符
 */
public class Base64 {

	public static String encodeToString(byte[] data, boolean lineSep) {
		return lineSep ? java.util.Base64.getMimeEncoder().encodeToString(data) : java.util.Base64.getEncoder().encodeToString(data);
	}

	public static byte[] decode(String str) {
		return java.util.Base64.getMimeDecoder().decode(str);
	}
}

/*
 * Holds fixed default key strings used by the encryption helpers.
 */
package com.ralreno.jcf.core.util.encrypt;

public class CodecConst {
	
	public static final String DEFAULT_KEY = "CHANGEME";
	/*
	 *  AES  128 位默认密钥
	 */
	public static final String AES_DEFAULT_KEY = "CHANGEME12345678";
}

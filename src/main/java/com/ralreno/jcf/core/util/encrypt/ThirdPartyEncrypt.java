/*
 * Single-method contract for decrypting text held in a third-party format.
 */
package com.ralreno.jcf.core.util.encrypt;

/**
 * 加解密接口 扩展第三方定制的密码密钥验证
 *
 */
public interface ThirdPartyEncrypt {

	public String  decrypt(String _str) throws Exception;
}

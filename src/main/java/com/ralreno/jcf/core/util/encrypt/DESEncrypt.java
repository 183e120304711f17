/*
 * Declares string encryption and decryption, each with or without an explicit lock argument.
 */
package com.ralreno.jcf.core.util.encrypt;

public interface DESEncrypt {
	
	String encrypt(String _str) throws Exception;
	String encrypt(String _str ,String lock) throws Exception;
	
	String decrypt(String _str) throws Exception;
	String decrypt(String _str ,String lock) throws Exception;

}

/*
 * DESEncrypt implementation in which each of the four encrypt and decrypt overloads returns null,
 * whatever the input text or lock.
 */
package com.ralreno.jcf.core.util.encrypt.Impl;

import com.ralreno.jcf.core.util.encrypt.DESEncrypt;

public class DesHLJImpl implements DESEncrypt {
	@Override
	public String encrypt(String _str) throws Exception {
		return null;
	}

	@Override
	public String encrypt(String _str, String lock) throws Exception {
		return null;
	}

	@Override
	public String decrypt(String _str) throws Exception {
		return null;
	}

	@Override
	public String decrypt(String _str, String lock) throws Exception {
		return null;
	}
}

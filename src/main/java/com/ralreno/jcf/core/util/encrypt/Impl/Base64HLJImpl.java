/*
 * Base64Codec implementation whose encode returns null and whose decode returns an empty array for
 * any input.
 */
package com.ralreno.jcf.core.util.encrypt.Impl;

import com.ralreno.jcf.core.util.encrypt.Base64Codec;

import java.io.IOException;

public class Base64HLJImpl implements Base64Codec {

	@Override
	public String encode(byte[] data) {
		return null;
	}

	@Override
	public byte[] decode(String base64Str) throws IOException {
		return new byte[0];
	}
}

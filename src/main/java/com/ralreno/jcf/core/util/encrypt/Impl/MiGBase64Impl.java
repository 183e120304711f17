/*
 * Adapts the project's Base64 helper to the Base64Codec interface: encode delegates with false as
 * its second argument, and decode delegates directly.
 */
package com.ralreno.jcf.core.util.encrypt.Impl;

import com.ralreno.jcf.core.util.encrypt.Base64;
import com.ralreno.jcf.core.util.encrypt.Base64Codec;

import java.io.IOException;

public class MiGBase64Impl implements Base64Codec {

	@Override
	public String encode(byte[] data) {
		return Base64.encodeToString(data, false);
	}

	@Override
	public byte[] decode(String base64Str) throws IOException {
		return Base64.decode(base64Str);
	}


	
}

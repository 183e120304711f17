package com.ralreno.jcf.core.util.encrypt;

import java.io.IOException;

public interface Base64Codec {
	
	/**
     * Encode the given byte[] into Base64 digest.
     *
     * @param data data to be encoded.
     * @return base64 encoded data.
     */
	 String encode(byte[] data);
	 
	 /**
	     * Decode the given String into byte[].
	     *
	     * @param base64Str String
	     * @return Decoded bytes that are encoded by using base64.
	     */
	 
	 byte[] decode(String base64Str) throws IOException;
	 

}

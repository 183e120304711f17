/*
 * Checks that CodecUtil's DES output equals ChnDes encryption and round-trips, and that AES
 * differs from DES but round-trips. It also checks Base64 and SHA-256 against known values and
 * that the application path holds App.class.
 */
package com.ralreno.jcfx.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.ralreno.jcf.core.App;
import com.ralreno.jcf.core.util.ChnDes;

import java.io.File;

import org.junit.Test;

/**
 * CodecUtil with the default keys of CodecConst, and the application root that App finds through
 * core.util.Path.
 */
public class CodecUtilTest {

	@Test
	public void desIsTheConfigFormat() throws Exception {
		String en = CodecUtil.encodeDES("123456");
		assertEquals(new ChnDes().encrypt("123456"), en);
		assertEquals("123456", CodecUtil.decodeDES(en));
	}

	@Test
	public void aesBase64AndSha() throws Exception {
		String en = CodecUtil.encodeAES("123456");
		assertNotEquals(CodecUtil.encodeDES("123456"), en);
		assertEquals("123456", CodecUtil.decodeAES(en));
		assertEquals("MTIzNDU2", CodecUtil.encodeBASE64("123456".getBytes()));
		// The encoding of "123456" is split by CRLF, so decoding must skip line breaks.
		assertEquals("123456", new String(CodecUtil.decodeBASE64("MTIz\r\nNDU2")));
		// The expected value is the well-known SHA-256 digest of "abc" in lower-case hex.
		assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", CodecUtil.encodeSHA256("abc".getBytes()));
	}

	@Test
	public void appRootFromTheClassFile() {
		assertTrue(new File(App.getAppPath(), "com/ralreno/jcf/core/App.class").isFile());
	}
}

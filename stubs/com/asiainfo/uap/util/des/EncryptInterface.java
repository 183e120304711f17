/*
 * Stand-in for the vendor library class com.asiainfo.uap.util.des.EncryptInterface (not served).
 * It decrypts the {FILE} password-file entries that ThirdPartyEncryptImpl hands it, in the same
 * DES format as the framework's {DES} config values (ChnDes: DES/ECB/PKCS5Padding, hex text,
 * key CodecConst.DEFAULT_KEY).
 */
package com.asiainfo.uap.util.des;

import com.ralreno.jcf.core.util.ChnDes;

public class EncryptInterface {

	public static String desUnEncryptData(String data) throws Exception {
		return new ChnDes().decrypt(data);
	}
}

/*
 * Static wrappers for AES and DES text encryption, Base64 and SHA-256, each creating a fresh codec
 * per call. The channel variants fetch their key from a remote key service on every call, sending
 * the channel and the configured province and reading the key from the reply; a failed call or
 * empty key becomes a BusiException. A deprecated path instead reads keys from a resource bundle
 * cached lazily in a map. main exercises the codecs as a manual demo.
 */
package com.ralreno.jcfx.util;

import com.ralreno.jcf.JCFConstants;
import com.ralreno.jcf.core.exception.BusiException;
import com.ralreno.jcf.core.util.SystemUtils;
import com.ralreno.jcf.core.util.encrypt.Base64Codec;
import com.ralreno.jcf.core.util.encrypt.DESEncrypt;
import com.ralreno.jcf.core.util.encrypt.Impl.AESEncryptImpl;
import com.ralreno.jcf.core.util.encrypt.Impl.DESEncryptImpl;
import com.ralreno.jcf.core.util.encrypt.Impl.MiGBase64Impl;
import com.ralreno.jcf.core.util.encrypt.SHACoder;
import com.ralreno.jcfx.dt.MBean;
import com.ralreno.jcfx.service.client.ServiceUtil;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

public class CodecUtil {
	/**
	 * Base name of the resource bundle read by synChannelKeyMap.
	 */
	private static final String CONFIG_FILE = "channelKey";

	/**
	 * AES加密，密钥为系统默认密钥
	 * 
	 */
	public static String encodeAES(String data) throws Exception {
		// No key is passed, so the codec implementation supplies its own default key.
		DESEncrypt codec = new AESEncryptImpl();
		return codec.encrypt(data);
	}
	/**
	 * AES解密，密钥为系统默认密钥
	 * 
	 */
	public static String decodeAES(String data) throws Exception {
		DESEncrypt codec = new AESEncryptImpl();
		return codec.decrypt(data);
	}	
	/**
	 * DES加密，密钥为系统默认密钥
	 * 
	 */
	public static String encodeDES(String data) throws Exception {
		DESEncrypt codec = new DESEncryptImpl();
		return codec.encrypt(data);
	}
	/**
	 * DES解密，密钥为系统默认密钥
	 * 
	 */
	
	public static String decodeDES(String data) throws Exception {
		DESEncrypt codec = new DESEncryptImpl();
		return codec.decrypt(data);
	}
	/**
	 * BASE64编码
	 * 
	 */
	public static String encodeBASE64(byte[] data) {		
		Base64Codec codec = new MiGBase64Impl();
		return codec.encode(data);
	}
	/**
	 * BASE64解码
	 * 
	 */
	public static byte[] decodeBASE64(String base64) throws IOException {		
		Base64Codec codec = new MiGBase64Impl();
		return codec.decode(base64);
	}
	
	
	/**
	 * 
	 * SHA加密
	 * 
	 */
	public static String encodeSHA256(byte[] data) throws Exception {		
		return SHACoder.encodeSHA256(data);
	}
	
	/**
	 * Built once on first use by synChannelKeyMap; volatile so other threads see the map only
	 * after it is fully filled.
	 */
	private static volatile Map<String,String> chnKeyMap = null;
	/**
	 * AES加密，密钥为渠道密钥
	 * 
	 */
	
	public static String encodeAESForChannel(String data,String channel) throws Exception {
		DESEncrypt codec = new AESEncryptImpl();
		// The key is requested from the service anew on every call, with no caching.
		String chnKey = getChnKeyByChannelServer(channel);	
		return codec.encrypt(data,chnKey);
	}
	
	/**
	 * AES解密，密钥为渠道密钥
	 * 
	 */	
	public static String decodeAESForChannel(String data,String channel) throws Exception {
		DESEncrypt codec = new AESEncryptImpl();
		String chnKey = getChnKeyByChannelServer(channel);	
		return codec.decrypt(data,chnKey);
	}	
	
	/**
	 * DES加密，密钥为渠道密钥
	 * 
	 */	
	public static String encodeDESForChannel(String data,String channel) throws Exception {
		DESEncrypt codec = new DESEncryptImpl();
		String chnKey = getChnKeyByChannelServer(channel);	
		return codec.encrypt(data,chnKey);
	}
	/**
	 * DES解密，密钥为渠道密钥
	 * 
	 */	
	public static String decodeDESForChannel(String data,String channel) throws Exception {
		DESEncrypt codec = new DESEncryptImpl();
		String chnKey = getChnKeyByChannelServer(channel);	
		return codec.decrypt(data,chnKey);
	}
	
	/**
	 * 从渠道密钥服务中取渠道密钥
	 */
	private static String getChnKeyByChannelServer(String channel) {
		// Starting from an empty string means a null reply falls through to the error below.
		String chnKey = "";		
		// 调用渠道密钥服务		
		String msg = callChannelServer(channel);	
		if (null != msg) {
			MBean msgBean = new MBean(msg);
			// The key sits in the reply body at OUT_DATA.OUT_SYS_PASSWD.
			chnKey = msgBean.getBodyStr("OUT_DATA.OUT_SYS_PASSWD");
		}
		// A null or empty key fails with code 900050 and names the channel in the message.
		if (null == chnKey || chnKey.equals("")) {
			throw new BusiException("900050","调用渠道密钥服务没有获得秘钥，渠道值="+channel);
		}
		
		return chnKey;
	}
	/**
	 * 渠道密钥服务调用，失败时返回null
	 */
	private static String callChannelServer(String channel) {
		MBean bean = new MBean();
		// The request identifies the channel as OUT_SYS_ID and adds the province taken from system
		// config.
		bean.setBody("BUSI_INFO.OUT_SYS_ID", channel);

		String provinceId = SystemUtils.getConfigByMap("PROVINCE_ID");
		
		bean.setBody("BUSI_INFO.PROVINCE_ID", provinceId);
		String result = "";
		try{
			result = ServiceUtil.callService(JCFConstants.RETURN_CHNKEY_SERVICE_NAME, bean);
		}catch(Exception e){
			// Any call failure is turned into null, which getChnKeyByChannelServer reports as a
			// missing key.
			return null;
		}
		return result;
	}
	
	/** 取渠道密钥 */
	@Deprecated
	private static String getKeyByChannel(String channel) {
		String chnKey = null;		
		// Cheap unsynchronized check first; the synchronized method checks again.
		if (null == chnKeyMap) {
			synChannelKeyMap();
		}
		// An unknown channel gives null here and fails with code 900050.
		chnKey = chnKeyMap.get(channel);
		if (null == chnKey) {
			throw new BusiException("900050","渠道密钥文件没有对应的渠道，渠道值="+channel);
		}	
		return chnKey;		
	}
	
	/** 读取渠道密钥 */
	private static synchronized void synChannelKeyMap() {
		// Checked again under the lock so only the first thread reads the bundle.
		if (null == chnKeyMap) {
			ResourceBundle bundle = ResourceBundle.getBundle(CONFIG_FILE);
			Enumeration keys = bundle.getKeys();
			Map<String,String> map = new ConcurrentHashMap<String,String>();
			while(keys.hasMoreElements()) {
				String key = (String)keys.nextElement();
				String value = bundle.getString(key);
				// Values are trimmed so surrounding spaces in the file are not part of the key.
				value = ((value == null) ? "" : value.trim());
				map.put(key, value);
			}
			// Published only after every entry is added, so readers never see a partial map.
			chnKeyMap = map;				
		}
	}
	
	
	public static void main(String[] args) throws Exception {
		String data = "123456";
		String enStr = "";
		String deStr = "";
		enStr = CodecUtil.encodeDES(data);
		deStr = CodecUtil.decodeDES(enStr);
		System.out.println("DES加密:"+enStr);
		System.out.println("DES解密:"+deStr);
		enStr = CodecUtil.encodeBASE64(data.getBytes());
		System.out.println("BASE64加密:"+enStr);
		byte[] byteArr = CodecUtil.decodeBASE64(enStr);
		System.out.println("BASE64解密:"+new String(byteArr));
		// This step needs the channel key service to answer for channel 10.
		enStr = CodecUtil.encodeDESForChannel(data,"10");
		System.out.println("CHN DES加密:"+enStr);
		deStr = CodecUtil.decodeDESForChannel(enStr,"10");
		System.out.println("CHN DES加密:"+deStr);
		
		String str = "1";
        // Hashing the same input twice checks that the digest is deterministic.
        String data1=CodecUtil.encodeSHA256(str.getBytes());
        String data2=CodecUtil.encodeSHA256(str.getBytes());
        if (data1.equals(data2)){
        	System.out.println("SHA256息摘要 成功");
        }
        else{
        	System.out.println("SHA256息摘要 失败");
        }
        System.out.println(data2.getBytes().length);
	}
}

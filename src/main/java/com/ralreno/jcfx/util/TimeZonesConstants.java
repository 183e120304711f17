package com.ralreno.jcfx.util;

/**
时区标准是国际性规定用来计算全球时间的一个标准。

<p>推荐使用GMT,格林威治时间，各个国家加减，然后得出当地时间，(包括夏令时)
GMT+8==GMT+0800==Etc/GMT-8==CTT==中国标准时间；
*/
public enum TimeZonesConstants {
	
	/*
		东8区	GMT+8	Etc/GMT-8	CTT==中国标准时间==GMT+0800
		东1区	Etc/GMT-1
		东2区	Etc/GMT-2
		东9区	Etc/GMT-9
		西8区	GMT-8	Etc/GMT+8
	 
	*/
	
	EAST8("Etc/GMT-8", "Etc/GMT-8"),		//东8区时间
	
	
	/**
	 * The Etc names have inverted signs: "Etc/GMT-9" is UTC+9, "Etc/GMT+8" is UTC-8.
	 */
	EAST9("Etc/GMT-9", "Etc/GMT-9"),		//东9区时间
	EAST1("Etc/GMT-1", "Etc/GMT-1"),		//东1区时间
	EAST2("Etc/GMT-2", "Etc/GMT-2"),		//东2区时间
	
	WEST8("Etc/GMT+8", "Etc/GMT+8");		//西8区时间
	
	private String code;
	private String message;
	/**
	 * Code and message always hold the same zone ID.
	 */
	private TimeZonesConstants(String code, String message) {
		this.code = code;
		this.message = message;
	}
	public String getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
	
	
	
}

package com.ralreno.jcf.log;

public class Log4jSet {

	public String getName() {
		return "RALRENO.JCFServer:log=Log4jSetting";
	}
}

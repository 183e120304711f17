/*
 * Writes one access-log line per service call to the access appender, in the form
 * serviceName~!~beginTime~!~endTime. The dynamic config access.log.flag switches it off when
 * false, and it defaults to true.
 */
package com.ralreno.jcfx.log.e2e;

import com.ralreno.jcf.core.util.SystemUtils;
import com.ralreno.jcfx.hsf.HSFConstants;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AccessLog {
	
	private static Logger accesslogger = LoggerFactory.getLogger(HSFConstants.E2E_LOG_ACCESS_APPENDER);
	private static Logger logger = LoggerFactory.getLogger(E2ELog.class);

	public static void writeLog(String serviceName, String beginTime, String endTime) {
		try{
			boolean flag = SystemUtils.getDynConfigByMapBoolean("access.log.flag", true);
			if(!flag) return;
			
			accesslogger.info(serviceName.concat("~!~").concat(beginTime)
					.concat("~!~").concat(endTime));
			
		}catch(Exception e){
			logger.error("write access log error");
		}
	}

}

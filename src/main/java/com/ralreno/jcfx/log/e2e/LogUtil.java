/*
 * Makes call ids for E2E logs from RandomGUID, so each call gets a fresh random id.
 */
package com.ralreno.jcfx.log.e2e;

import com.ralreno.jcfx.util.RandomGUID;

public class LogUtil {
	
	public static String genE2eLogId(){
		return RandomGUID.getRandomGUID();
	}
		
	

}

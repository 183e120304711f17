package com.ralreno.jcfx.util;

import java.util.UUID;

/**
 * Random GUIDs, used as E2E call ids.
 */
public class RandomGUID {

	/**
	 * A random (type 4) UUID as 32 upper-case hex digits.
	 */
	public static String getRandomGUID() {
		return UUID.randomUUID().toString().replace("-", "").toUpperCase();
	}

}

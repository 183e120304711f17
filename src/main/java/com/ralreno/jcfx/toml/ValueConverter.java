/*
 * Contract for value parsers: test a raw string, then convert it.
 */
package com.ralreno.jcfx.toml;

import java.util.concurrent.atomic.AtomicInteger;

interface ValueConverter {

	boolean canConvert(String value);
	
	Object convert(String value, AtomicInteger index, Context context);
}

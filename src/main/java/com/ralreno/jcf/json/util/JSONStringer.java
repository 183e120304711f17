package com.ralreno.jcf.json.util;

import java.io.StringWriter;

/**
 * JSONStringer provides a quick and convenient way of producing JSON text.
 * The texts produced strictly conform to JSON syntax rules. No whitespace in
 * the resulting JSON text.
 * 
 */
public class JSONStringer extends JSONBuilder {

	/**
	 * Make a fresh JSONStringer. It can be used to build one JSON text.
	 */
	public JSONStringer() {
		super(new StringWriter());
	}

	/**
	 * Returns the built JSON text, or null if building is not finished.
	 */
	public String toString() {
		return this.mode == 'd' ? this.writer.toString() : null;
	}
}

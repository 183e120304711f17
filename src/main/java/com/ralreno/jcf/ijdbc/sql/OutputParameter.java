/*
 * Marks a named, typed SqlParameter as an output parameter and adds nothing else.
 */
package com.ralreno.jcf.ijdbc.sql;

public class OutputParameter extends SqlParameter {
	public OutputParameter(String name, int type) {
		super(name, type);
	}
}

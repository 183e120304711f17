/*
 * Names the JSON value types as strings, from object and string to schema simple types such as
 * integer.
 */
package com.ralreno.jcf.json.xml;

public interface JSONTypes {

	//JSON Types
	String OBJECT = "object";
	String STRING = "string";

	//JSON Schema simples
	String ARRAY = "array";
	String BOOLEAN = "boolean";
	String FLOAT = "float";
	String INTEGER = "integer";
	String NUMBER = "number";
	String FUNCTION = "function";
}

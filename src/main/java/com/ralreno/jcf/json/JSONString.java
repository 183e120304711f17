package com.ralreno.jcf.json;

/**
 * JSONString is a Interface that tells the JSON library that this
 * object knows how to turn itself into JSON. The <code>toJSONString<code>
 * method will be used instead of the <code>toString<code> method.
 * 
 */
public interface JSONString {
	/**
	 * The <code>toJSONString<code> method allows a class to produce its own JSON
	 * serialization. 
	 * 
	 * @return A strictly syntactically correct JSON text.
	 */
	public String toJSONString();
}

/*
 * Reply DTO adding an untyped result, rtn, to the inherited return code and message.
 */
package com.ralreno.jcf.service;

public class TaglibRtnDTO extends DTO {
	private Object rtn;

	public Object getRtn() {
		return rtn;
	}

	public void setRtn(Object rtn) {
		this.rtn = rtn;
	}
}

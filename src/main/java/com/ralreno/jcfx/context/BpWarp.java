/*
 * Holds a bp object and a mark flag; JCFContextImpl200 sets the mark once setBaseDao injection is
 * done or not needed.
 */
package com.ralreno.jcfx.context;

public class BpWarp {
	private Object bp;
	private boolean mark;

	public BpWarp(){
		
	}

	public Object getBp() {
		return bp;
	}

	public void setBp(Object bp) {
		this.bp = bp;
	}

	public boolean isMark() {
		return mark;
	}

	public void setMark(boolean mark) {
		this.mark = mark;
	}

}

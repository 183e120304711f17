/*
 * Output DTO whose encode builds a fresh MBean holding xx under body key "xx", the same key
 * TestInDTO decodes.
 */
package com.ralreno.crmpd.sample;

import com.ralreno.jcfx.dt.MBean;
import com.ralreno.jcfx.dt.out.OutDTO;

public class TestOutDTO extends OutDTO {
	
	private String xx;

	@Override
	public MBean encode() {
		MBean mb = new MBean();
		mb.setBody("xx",xx);
		return mb;
	}

	public String getXx() {
		return xx;
	}

	public void setXx(String xx) {
		this.xx = xx;
	}

}

/*
 * Input DTO that copies the body field "xx" of an incoming MBean into its own xx when decode runs.
 */
package com.ralreno.crmpd.sample;

import com.ralreno.jcfx.dt.MBean;
import com.ralreno.jcfx.dt.in.InDTO;

public class TestInDTO extends InDTO {
	
	private String xx ;

	@Override
	public void decode(MBean mBean) {
		xx = mBean.getBodyStr("xx");
	}

	public String getXx() {
		return xx;
	}

	public void setXx(String xx) {
		this.xx = xx;
	}

}

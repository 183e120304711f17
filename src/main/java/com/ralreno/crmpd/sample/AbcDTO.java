/*
 * Input DTO whose decode ignores the MBean, so name keeps "this AbcDTO" unless setName changes it.
 */
package com.ralreno.crmpd.sample;

import com.ralreno.jcfx.dt.MBean;
import com.ralreno.jcfx.dt.in.InDTO;

public class AbcDTO extends InDTO{
	
	private String name = "this AbcDTO";
	@Override
	public void decode(MBean mBean) {


	}

	public String getName() {
		return name;
	}
    
	public void setName(String name) {
		this.name = name;
	}

}

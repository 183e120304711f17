/*
 * Inserts the incoming bean, queries every person and returns that same bean with the list stored
 * under "sample".
 */
package com.ralreno.crmpd.sample.bc;

import com.ralreno.jcfx.business.BaseBc;
import com.ralreno.jcfx.dt.MBean;

import java.util.List;

public class SampleBc extends BaseBc {

	@Override
	protected MBean bc(MBean in) {
		
		getBaseDao().insert("insertPerson", in);
		List r =  getBaseDao().queryForList("queryAllToArray");
		in.setResult("sample", r);
		return in;
	}

}

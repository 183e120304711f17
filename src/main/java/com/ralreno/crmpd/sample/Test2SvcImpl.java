/*
 * Second person service: savePerson returns a new empty MBean, and deletePerson returns one
 * holding only a fixed message under "return_msg".
 */
package com.ralreno.crmpd.sample;

import com.ralreno.crmpd.sample.service.Test2Svc;
import com.ralreno.jcf.core.dao.IBaseDao;
import com.ralreno.jcfx.dt.MBean;

public class Test2SvcImpl implements Test2Svc {
    private IBaseDao baseDao;
	public void setBaseDao(IBaseDao baseDao) {
		this.baseDao = baseDao;
	}

	public MBean savePerson(MBean bean) {
		return new MBean();
	}

	public MBean deletePerson(MBean bean) {
		MBean result = new MBean();
		result.setResult("return_msg", "建设中。。。。");
		return result;
	}

}

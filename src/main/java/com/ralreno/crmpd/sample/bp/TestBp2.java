/*
 * Business bean with an injected DAO; getAllPerson stores the "queryAllToArray" result under
 * "allPerson" in the given bean and returns it.
 */
package com.ralreno.crmpd.sample.bp;

import com.ralreno.jcf.core.dao.IBaseDao;
import com.ralreno.jcfx.anno.BpName;
import com.ralreno.jcfx.dt.MBean;

@BpName
public class TestBp2 {
	private IBaseDao baseDao;

	public void setBaseDao(IBaseDao baseDao) {
		this.baseDao = baseDao;
	}
	
	public MBean getAllPerson(MBean bean){
		bean.setResult("allPerson", baseDao.queryForList("queryAllToArray"));
		return  bean;
	}

}

/*
 * Business bean with an injected DAO; insertPeron writes the bean through the "insertPerson"
 * statement and always returns null.
 */
package com.ralreno.crmpd.sample.bp;

import com.ralreno.jcf.core.dao.IBaseDao;
import com.ralreno.jcfx.anno.BpName;
import com.ralreno.jcfx.dt.MBean;

@BpName
public class TestBp1 {
	private IBaseDao baseDao;

	public void setBaseDao(IBaseDao baseDao) {
		this.baseDao = baseDao;
	}
	
	public MBean insertPeron(MBean bean){
		baseDao.insert("insertPerson", bean);
		return null;
	}
	
	
}

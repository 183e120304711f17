/*
 * Reuses BaseDaoDelegating under another IBaseDao interface; the default-DAO getter always returns
 * null and the setter discards its value.
 */
package com.ralreno.eframework.dao;

import com.ralreno.crmpd.core.dao.IBaseDao;
import com.ralreno.jcf.core.dao.BaseDaoDelegating;

public class BaseDaoDelegatingEFramework extends BaseDaoDelegating implements IBaseDao {

	public String getDefaultDao() {
		
		return null;
	}

	public void setDefaultDao(String defaultDao) {
		;
	}

}

/*
 * Adds a readable and writable default DAO name to the base DAO interface.
 */
package com.ralreno.crmpd.core.dao;

/**
 * 旧版Dao接口：在 com.ralreno.jcf.core.dao.IBaseDao 之上增加默认Dao名
 */
public interface IBaseDao extends com.ralreno.jcf.core.dao.IBaseDao {

	String getDefaultDao();

	void setDefaultDao(String defaultDao);
}

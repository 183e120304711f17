/*
 * Sample service whose annotation pairs method hi with TestInDTO.
 */
package com.ralreno.crmpd.sample.service;

import com.ralreno.crmpd.sample.TestInDTO;
import com.ralreno.jcf.core.dao.IBaseDao;
import com.ralreno.jcf.core.exception.AppException;
import com.ralreno.jcf.core.util.XMLFileContext;
import com.ralreno.jcfx.anno.ParamType;
import com.ralreno.jcfx.anno.ParamTypes;

import java.util.HashMap;

@ParamTypes(@ParamType(m="hi",c=TestInDTO.class))
public class TestByJcfImpl {
	
	public void hi(){
		boolean b = true;
		
		// b is set to true just above, so every call throws AppException with code 900001 here.
		if( b ){			
			throw new AppException("900001","test exception !!!!!!");
		}
		
		try {
			IBaseDao baseDao = (IBaseDao)XMLFileContext.getBean("baseDao");
			
			HashMap<String,Object> p = new HashMap<String,Object>(1);
			p.put("id", "123");
			
			// A LinkageError from the bean lookup or this query is caught and ignored; other
			// errors propagate.
			baseDao.queryForList("order.PersonMapper.queryAllToArray", p);
		} catch (LinkageError e) {
			//pass	
		}

	}
	


}

/*
 * Saves a person, then returns every person, using two business beans looked up by name from
 * JCFContext.
 */
package com.ralreno.crmpd.sample;

import com.ralreno.crmpd.sample.bp.TestBp1;
import com.ralreno.crmpd.sample.bp.TestBp2;
import com.ralreno.crmpd.sample.service.Test1Svc;
import com.ralreno.jcfx.context.JCFContext;
import com.ralreno.jcfx.dt.MBean;

public class Test1SvcImpl implements Test1Svc{

	public MBean savePerson(MBean bean) {
		TestBp1 t1 =(TestBp1) JCFContext.getBean("TestBp1");
		// insertPeron returns null, so the reply comes only from TestBp2, which runs its query
		// after this insert.
		t1.insertPeron(bean);
		TestBp2 t2 = (TestBp2) JCFContext.getBean("TestBp2");
		return t2.getAllPerson(bean);
	}

}

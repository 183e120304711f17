/*
 * Service contract with one operation, savePerson, taking and returning an MBean.
 */
package com.ralreno.crmpd.sample.service;

import com.ralreno.jcfx.anno.ServiceName;
import com.ralreno.jcfx.dt.MBean;

@ServiceName
public interface Test1Svc {
	
	public MBean savePerson(MBean bean);
   

}

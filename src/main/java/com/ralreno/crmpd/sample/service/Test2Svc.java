/*
 * Service contract for saving and deleting a person, each taking and returning an MBean.
 */
package com.ralreno.crmpd.sample.service;

import com.ralreno.jcfx.anno.ServiceName;
import com.ralreno.jcfx.dt.MBean;

@ServiceName
public interface Test2Svc {
	
	public MBean savePerson(MBean bean);
	public MBean deletePerson(MBean bean);

}

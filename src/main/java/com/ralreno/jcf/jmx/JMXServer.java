package com.ralreno.jcf.jmx;

import javax.management.InstanceAlreadyExistsException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanRegistrationException;
import javax.management.NotCompliantMBeanException;
import javax.management.ObjectName;

public interface JMXServer {

	/**
	 * 用来注册MBean
	 *
	 * @param o MBean 服务对象
	 * @param name MBean 标识
	 * @throws InstanceAlreadyExistsException
	 * @throws MBeanRegistrationException
	 * @throws NotCompliantMBeanException
	 */
	public void register(Object o,ObjectName name) 
		throws InstanceAlreadyExistsException, MBeanRegistrationException, NotCompliantMBeanException ;
	
	/**
	 * 用来解除注册MBean
	 * @param name
	 */
	public void unregister(ObjectName name) throws InstanceNotFoundException, MBeanRegistrationException; 
	
}

/*
 * Registers and unregisters MBeans through the InstrumentationManager of the thread's default CXF
 * bus, which the constructor looks up once.
 */
package com.ralreno.jcf.jmx;

import javax.management.InstanceAlreadyExistsException;
import javax.management.InstanceNotFoundException;
import javax.management.JMException;
import javax.management.MBeanRegistrationException;
import javax.management.NotCompliantMBeanException;
import javax.management.ObjectName;

import org.apache.cxf.Bus;
import org.apache.cxf.bus.spring.SpringBusFactory;
import org.apache.cxf.management.InstrumentationManager;

public class JMXServerCxf implements JMXServer {

	/**
	 * Static, so all instances share it and each new construction replaces it.
	 */
	private static InstrumentationManager im = null;

	private boolean startMark = false;

	JMXServerCxf() {
		Bus bus = SpringBusFactory.getThreadDefaultBus();
		im = bus.getExtension(InstrumentationManager.class);
		startMark = true;
	}

	@Override
	public void register(Object o, ObjectName name)
			throws InstanceAlreadyExistsException, MBeanRegistrationException,
			NotCompliantMBeanException {
		if (!startMark) {
			return;
		}
		// Any JMException from the manager is caught and dropped, so none of the declared
		// exceptions reaches the caller from here.
		try {
			im.register(o, name);
		} catch (JMException e) {
		}
	}

	@Override
	public void unregister(ObjectName name) throws InstanceNotFoundException,
			MBeanRegistrationException {
		if (!startMark) {
			return;
		}
		try {
			im.unregister(name);
		} catch (JMException e) {
		}
	}

}

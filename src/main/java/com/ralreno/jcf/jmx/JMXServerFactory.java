/*
 * Picks the process-wide JMXServer once, during class initialization, and hands that same instance
 * to every createServer caller.
 */
package com.ralreno.jcf.jmx;

import com.ralreno.jcf.JCFConstants;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.cxf.Bus;
import org.apache.cxf.bus.spring.SpringBusFactory;
import org.apache.cxf.management.InstrumentationManager;

public class JMXServerFactory {
	
	private static JMXServer jmxServer = null;
	private static Log log = LogFactory.getLog(JMXServerFactory.class);
	
	static{
		init();
	}
	
	/**
	 * 初始化JMX Server
	 */
	private static void init() {
		// The CXF implementation is chosen only when the bus offers an InstrumentationManager with
		// an MBeanServer; any exception, including a failed JDK server start, falls back to a JDK
		// server on a shifted port.
		try{
			Bus bus = SpringBusFactory.getThreadDefaultBus();
			InstrumentationManager im = bus.getExtension(InstrumentationManager.class);
			if(im != null && im.getMBeanServer() != null) {
				log.debug("jmx use JMXServerCxf ");
				jmxServer = new JMXServerCxf();
			}else {
				log.debug("jmx use JMXServerJdk");
				jmxServer = new JMXServerJdk();
			}
		}catch(Exception e) {
			// The shift is Math.round(random * 100), from 0 to 100; a random value of 0.4 gives
			// JMX_RMI_PORT + 40.
			jmxServer =  new JMXServerJdk(JCFConstants.JMX_RMI_PORT + (int)Math.round(Math.random()*1000/10));
		}
	}
	
	/**
	 * 工厂方法
	 * @return
	 */
	public static JMXServer createServer() {
		return jmxServer;
	}
	
}

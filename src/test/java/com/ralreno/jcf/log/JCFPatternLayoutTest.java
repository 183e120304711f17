package com.ralreno.jcf.log;

import static org.junit.Assert.assertEquals;

import com.ralreno.jcfx.dt.DataBus;
import com.ralreno.jcfx.dt.MBean;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.After;
import org.junit.Test;

/**
 * %S and %K of the layout log4j.properties gives the console: the service on the thread without
 * the framework's package prefix, and the KEEP_LIVE header of its message.
 */
public class JCFPatternLayoutTest {

	@After
	public void clean() {
		DataBus.clean();
	}

	@Test
	public void printsServiceWithoutFrameworkPrefixAndKeepLive() {
		JCFPatternLayout layout = new JCFPatternLayout();
		layout.setConversionPattern("%S|%K|%m");
		LoggingEvent event = new LoggingEvent("x", Logger.getLogger("x"), Level.INFO, "msg", null);
		assertEquals("||msg", layout.format(event));

		MBean mb = new MBean();
		mb.getHeader().put("KEEP_LIVE", "k1");
		DataBus.setMBean(mb);
		DataBus.setServiceName("com.ralreno.crmpd.sample.SampleSvc");
		assertEquals("crmpd.sample.SampleSvc|k1|msg", layout.format(event));
	}
}

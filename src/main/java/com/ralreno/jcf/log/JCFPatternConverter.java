/*
 * Renders two custom log4j pattern fields for each event. 'K' prints the DataBus MBean's KEEP_LIVE
 * header. 'S' prints the DataBus service name with the package prefix removed. A missing MBean or
 * a null or empty value prints nothing.
 */
package com.ralreno.jcf.log;

import com.ralreno.jcf.JCFConstants;
import com.ralreno.jcfx.dt.DataBus;

import java.util.regex.Pattern;

import org.apache.log4j.helpers.PatternConverter;
import org.apache.log4j.spi.LoggingEvent;

public class JCFPatternConverter extends PatternConverter {
	private char type;

	JCFPatternConverter(char type) {
		this.type = type;
	}

	@Override
	protected String convert(LoggingEvent event) {
		if (type == 'K') {
			if(DataBus.getMBean() == null)
				return "";
			String kl = DataBus.getMBean().getHeaderStr("KEEP_LIVE");
			if (null != kl && kl.length() >= 1)
				return DataBus.getMBean()
						.getHeaderStr("KEEP_LIVE");
			else 
				return "";
		} else if (type == 'S') {
			String sn = DataBus.getServiceName();
			if (null != sn && sn.length() >= 1) {
				// Removes the first "com.ralreno." occurrence, e.g. "com.ralreno.crm.Svc" becomes
				// "crm.Svc".
				sn = sn.replaceFirst(Pattern.quote(JCFConstants.PACKAGE_PREX + "."), "");
				return sn;
			} else 
				return "";
		}
		// Any other type character gives an empty field, though JCFPatternParser only builds 'K'
		// and 'S' converters.
		return "";
	}

}

/*
 * Extends the log4j pattern parser so the letters S and K, in either case, become
 * JCFPatternConverter fields. Every other letter falls through to standard log4j handling.
 */
package com.ralreno.jcf.log;

import org.apache.log4j.helpers.PatternParser;

public class JCFPatternParser extends PatternParser {

	public JCFPatternParser(String pattern) {
		super(pattern);
	}

	@Override
	protected void finalizeConverter(char c) {
		if (c == 'S' || c == 's')
			addConverter(new JCFPatternConverter('S'));
		else if (c == 'K' || c == 'k')
			addConverter(new JCFPatternConverter('K'));
		else
			super.finalizeConverter(c);
	}

}

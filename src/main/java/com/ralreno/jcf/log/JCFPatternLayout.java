/*
 * A PatternLayout that parses its conversion pattern with JCFPatternParser, so %S and %K fields
 * work.
 */
package com.ralreno.jcf.log;

import org.apache.log4j.PatternLayout;
import org.apache.log4j.helpers.PatternParser;

public class JCFPatternLayout extends PatternLayout {
    protected PatternParser createPatternParser(String pattern) {
    	return new JCFPatternParser(pattern);
    }
}

/*
 * Supplies the JDBC URL of an in-memory H2 database in Oracle mode, which stays open until the JVM
 * ends.
 */
package com.ralreno.jcf.core.datasource;

import com.ralreno.jcf.core.util.ConfigPro;

/**
 * {JAVA} url of dataSourceB (datatest/jcf-datatest.xml)
 */
public class DataTestUrl implements ConfigPro {

	@Override
	public String value() {
		return "jdbc:h2:mem:jcfb;MODE=Oracle;DB_CLOSE_DELAY=-1";
	}
}

/*
 * Stand-in for the maker's rule engine (com.ralreno.ac.rdc.re.api, not on Maven Central):
 * the entry RuleMethodAdvice calls before a service runs.
 */
package com.ralreno.ac.rdc.re.api.common.service;

import java.sql.Connection;

public interface CommonService {

	/**
	 * Runs the business-group rules of a service against its request.
	 * @return a Map: "type" ("1" blocks the call) and "result" (a List of ResultBean)
	 */
	Object executeBusGroupScript(String serviceName, String mbeanText, Connection conn);
}

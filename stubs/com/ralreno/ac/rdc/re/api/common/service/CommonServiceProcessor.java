/*
 * Stand-in for the maker's rule engine (com.ralreno.ac.rdc.re.api, not on Maven Central).
 * This build carries no business-group rule scripts, so no rule fires for any service: the
 * answer is a non-blocking type with an empty result list, and the call goes on.
 */
package com.ralreno.ac.rdc.re.api.common.service;

import com.ralreno.ac.rdc.re.api.bean.ResultBean;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CommonServiceProcessor implements CommonService {

	public Object executeBusGroupScript(String serviceName, String mbeanText, Connection conn) {
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("type", "0");
		result.put("result", new ArrayList<ResultBean>());
		return result;
	}
}

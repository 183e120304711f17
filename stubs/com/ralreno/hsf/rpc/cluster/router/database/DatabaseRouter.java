/*
 * Stand-in for the HSF database router com.ralreno.hsf.rpc.cluster.router.database.DatabaseRouter
 * (the maker's RPC library, not served). calcDbId maps a route to one of the database ids in
 * ALL_DB_ID: a partition route (key 16) names its id itself, any other numeric route value picks
 * id number (value mod count). A value that is not a number is rejected, as the callers expect
 * from a route they cannot calculate.
 */
package com.ralreno.hsf.rpc.cluster.router.database;

import com.ralreno.jcf.JCFConstants;

public class DatabaseRouter {

	public static String calcDbId(String routeKey, String routeValue) {
		if ("16".equals(routeKey)) {
			return routeValue;
		}
		String[] dbIds = JCFConstants.ALL_DB_ID.split(",");
		long v = Long.parseLong(routeValue.trim());
		return dbIds[(int) (v % dbIds.length)].trim();
	}
}

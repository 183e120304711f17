package com.ralreno.jcf.aop;

/**
 * Test service: which database does a service call reach.
 */
public interface IDbUrl {

	String url(String in);
}

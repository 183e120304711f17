/*
 * Overrides test to print "two" instead of "one" and adds an empty test1.
 */
package com.ralreno.crmpd.sample.service;

public class Two extends One{
	@Override
	public void test(String name) {
	    System.out.println("two");	
	}
	public void test1(){
		
	}
}

/*
 * Base of the One, Two, Three chain; test prints "one" and ignores its argument.
 */
package com.ralreno.crmpd.sample.service;

public class One {
	public void test(String name){
		System.out.println("one");
	}

}

/*
 * Lists the methods declared on Three, Two and One, stopping before Object, then calls test on a
 * Three by reflection.
 */
package com.ralreno.crmpd.sample.service;

import java.lang.reflect.Method;

public class Test01 {
	public static void main(String[] args) {
		for(Class<?> curr = Three.class ;curr!=null && curr!=Object.class;curr = curr.getSuperclass()){
			System.out.println("======="+curr.getName());
			Method[] ms = curr.getDeclaredMethods();
			for (Method m : ms) {
				System.out.println(m.getName());
			}
		}
		try{
			Three t = new Three();
			Method m = Three.class.getMethod("test",String.class);
			// getMethod finds the inherited public test, and invoke dispatches to Two's override,
			// printing "two".
			m.invoke(t,"xxx");
		}catch(Exception e) {
			e.printStackTrace();
		}
		
	}
}

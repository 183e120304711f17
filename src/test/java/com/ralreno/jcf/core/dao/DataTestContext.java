package com.ralreno.jcf.core.dao;

import com.ralreno.jcf.context.LocalContextFactory;

import java.util.HashMap;
import java.util.Map;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The program's Spring context (applicationContext.xml) with the data tests' second database,
 * started once per JVM.
 */
public class DataTestContext {

	private static ClassPathXmlApplicationContext context;

	public static synchronized void start() {
		if (null == context) {
			context = new ClassPathXmlApplicationContext("classpath:applicationContext.xml", "classpath:datatest/jcf-datatest.xml");
		}
	}

	@SuppressWarnings("unchecked")
	public static <T> T bean(String name) {
		start();
		return (T) LocalContextFactory.getInstance().getBean(name);
	}

	public static Map<String, Object> row(Object id, String name) {
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("ID", id);
		m.put("NAME", name);
		return m;
	}
}

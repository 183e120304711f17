package com.ralreno.jcf.core.dao;

import com.ralreno.jcf.context.LocalContextFactory;
import com.ralreno.jcf.core.SessionContext;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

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
		// other tests of this JVM may have started the program since (their context, or the
		// webapp, whose start empties database A)
		LocalContextFactory.getInstance().setSpringWebContext(context);
		SessionContext.clean();
		try {
			Connection conn = context.getBean("dataSourceA", DataSource.class).getConnection();
			try {
				if (!conn.getMetaData().getTables(null, null, "DATA_TEST", null).next()) {
					ResourceDatabasePopulator schema = new ResourceDatabasePopulator();
					schema.addScript(new ClassPathResource("datatest/schema-a.sql"));
					schema.populate(conn);
				}
			} finally {
				conn.close();
			}
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	@SuppressWarnings("unchecked")
	public static <T> T bean(String name) {
		return (T) context.getBean(name);
	}

	public static Map<String, Object> row(Object id, String name) {
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("ID", id);
		m.put("NAME", name);
		return m;
	}
}

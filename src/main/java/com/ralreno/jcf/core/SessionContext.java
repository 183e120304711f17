/*
 * Keeps per-thread values in a map held by a ThreadLocal and creates that map on the first set.
 * Typed accessors cover the database label, data source, monitor, connection manager, bound
 * connection and a nesting level counter. Each accessor reads and writes under a fixed key
 * prefixed with "JCF_". Those keys therefore never collide with the plain class-name keys used by
 * set(Class) and get(Class). clean empties the map but leaves it bound to the thread.
 */
package com.ralreno.jcf.core;

import com.ralreno.jcf.aop.monitor.MonitorCom;
import com.ralreno.jcf.core.datasource.ConnectionManger;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

/**
 * 线程变量，用于存放定义在线程范围内的一些变量
 */
public class SessionContext {

	private static final String DB_LABEL =  "JCF_DB_LABEL";
	
	private static final String DATASOURCE =  "JCF_"+DataSource.class.getName();

	private static final String MONITOR =  "JCF_"+MonitorCom.class.getName();

	private static final String CONNECTION_MANGER =  "JCF_"+ConnectionManger.class.getName();

	private static final String LEVEL =  "JCF_LEVEL";

	private static final String DTO_LEVEL =  "JCF_DTO_LEVEL";
	
	private static final String CONNECTION =  "JCF_"+Connection.class.getName();
	
	//系统内部绑定的数据库连接，不建议用户开发使用
	public static void setConnection(Connection conn){
		set(CONNECTION, conn);
	}
	
	public static Connection getConnection(){
		return (Connection)get(CONNECTION);
	}
	
	public static void removeConnection(){
		// With no map yet bound to this thread there is nothing to remove, and the call returns
		// quietly.
		Map m = tl.get();
		if(m == null) return;

		m.remove(CONNECTION);
	}
	
	/**
	 * One map per thread. get on a thread that never called set returns null without creating a
	 * map.
	 */
	private static final ThreadLocal<Map<String, Object>> tl = new ThreadLocal<Map<String, Object>>();

	private SessionContext() {
	}
	
	public static void setDbLabel(String label){
		set(DB_LABEL, label);
	}

	public static String getDbLabel(){
		return (String)get(DB_LABEL);
	}
	
	public static void setDatasource(DataSource ds){
		set(DATASOURCE, ds);
	}

	public static DataSource getDatasource(){
		return (DataSource)get(DATASOURCE);
	}

	public static void setMonitor(MonitorCom mc){
		set(MONITOR, mc);
	}

	public static MonitorCom getMonitor(){
		return (MonitorCom)get(MONITOR);
	}
	
	public static void setConnectionManger(ConnectionManger cm){
		set(CONNECTION_MANGER, cm);
	}
	
	public static ConnectionManger getConnectionManger(){
		return (ConnectionManger)get(CONNECTION_MANGER);
	}
	
	public static int getLevel(){
		
		Integer l = (Integer)get(LEVEL);
		
		// Returns 0 when levelInc has never run on this thread or clean has run since.
		if(null == l) return 0;
		
		return l;
	}
	
	public static void levelInc(){
		Integer l = (Integer)get(LEVEL);
		if(null == l){
			set(LEVEL, 1);
		}else{
			set(LEVEL, l+1);
		}
	}
	
	public static void levelSub(){
		// With no stored level, l is null and l-1 throws NullPointerException, so each call needs
		// an earlier levelInc on the same thread.
		Integer l = (Integer)get(LEVEL);
		set(LEVEL, l-1);
	}
	
	public static void set(String key, Object o) {
		Map m = tl.get();
		
		if (m == null) {
			m = new HashMap<String, Object>();

			tl.set(m);
		}

		m.put(key, o);
	}
	
	public static void set(Class<?> clazz, Object o) {
		set(clazz.getName(), o);
	}

	public static <T> T get(Class<T> clazz) {
		// Unchecked cast: a value stored under the class name but of another type fails only where
		// the caller uses the result.
		return (T) get(clazz.getName());
	}
	
	public static Object get(String key) {
		Map m = tl.get();
		
		if (m == null) {
			return null;
		}

		return m.get(key);
	}

	/**
	 * 清除当前线程绑定的全部数据
	 */
	public static void clean() {
		Map m = tl.get();
		
		if (m != null) {
			// Clears entries instead of removing the ThreadLocal, so later set calls on this
			// thread reuse the same empty map.
			m.clear();
		}
		
	}
}

/*
 * Supplies JDBC connections from named DataSources, each built once by initDataSource and cached
 * in dataSourceMap. The build is either a DBCP BasicDataSource filled from
 * DBCP.DataSource.<name>.* keys or a JNDI lookup, chosen by flags read at class load. When a dbId
 * is configured, credentials pass through decryptPwd, which for {FILE} values reads two INI files.
 * getConnection() prefers the SessionContext data source, and commit, rollback and close are
 * handed to DataSourceHelper.
 */
package com.ralreno.jcf.ijdbc.util;

import com.ralreno.jcf.core.ErrorCode;
import com.ralreno.jcf.core.SessionContext;
import com.ralreno.jcf.core.datasource.DataSourceHelper;
import com.ralreno.jcf.core.exception.AppException;
import com.ralreno.jcf.core.exception.DataAccessException;
import com.ralreno.jcf.core.util.SystemUtils;
import com.ralreno.jcf.core.util.encrypt.Impl.ThirdPartyEncryptImpl;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.apache.commons.dbcp.BasicDataSource;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.ini4j.Ini;
import org.ini4j.InvalidFileFormatException;

/**
 * 从DBCP连接池或应用服务器(JNDI)中取DataSource
 */
public class DataSourceUtils {
	private static final Log log = LogFactory.getLog(DataSourceUtils.class);
	/**
	 * Both flags are read once at class load. Boolean.valueOf gives false for a missing value or
	 * anything other than true in any case, and when both are false initDataSource throws code
	 * 930212.
	 */
	private static boolean isDBCP = Boolean.valueOf(SystemUtils.getConfigByMap("DBCP.DataSource")).booleanValue();
	private static boolean isAppServer = Boolean.valueOf(SystemUtils.getConfigByMap("AppServer.DataSource")).booleanValue();
	/**
	 * Default name used by getDataSource(); the dsName parameters of the methods below shadow it.
	 */
	private static String dsName = SystemUtils.getConfigByMap("DefaultDataSourceName");
	/**
	 * Name-to-DataSource cache, read and written only inside the synchronized
	 * getDataSource(String).
	 */
	private static HashMap dataSourceMap = new HashMap();
	
	/**
	 * These option names tell decryptPwd which INI key to read: DBUSER, DBPASSWD or DBURL.
	 */
	private static final String USER = "user";
	private static final String PWD = "password";
	private static final String URL = "url";
	/**
	 * Classpath resource that gives the password file path and a label for each dbId.
	 */
	private static final String DB_CFG = "db.cfg";
	
	/**
	 * return DataSource
	 */
	public static synchronized DataSource getDataSource(String dsName) {
		// A data source is built on the first request for a name and reused after that; the lock
		// keeps concurrent first requests to one pool.
		if (dataSourceMap.get(dsName) == null) {
			DataSource dataSource = initDataSource(dsName);
			dataSourceMap.put(dsName, dataSource);
		}
		return (DataSource) dataSourceMap.get(dsName);
	}

	/**
	 * return DataSource
	 */
	public static DataSource  getDataSource() {
        return getDataSource(dsName);
	}

	/**
	 * return DataSource
	 */
	private static DataSource  initDataSource(String dsName) {
		if (isDBCP) { //使用DBCP来管理数据库连接池
		    // Prefix of every pool key; for the name main, the driver is read from
		    // DBCP.DataSource.main.driver.
		    String dbcpDsName = "DBCP.DataSource." + dsName;
		    BasicDataSource dbcpDS = new BasicDataSource();
		    
		    // 用来定入连接JDBC的驱动程序类名
		    String driverName = SystemUtils.getConfigByMap(dbcpDsName + ".driver");
		    dbcpDS.setDriverClassName(driverName);
		    
			//取得加密串ID
			String dbId = SystemUtils.getConfigByMap(dbcpDsName+".dbId");
			
			// Each of the three values is decrypted in its own try. A failure is printed, only
			// that property stays unset, and the pool is still configured and returned.
			if(null != dbId && !dbId.equals("")){//判断加密串ID是否存在,如果存在,则默认密码为加密数据,优先使用
				String sourceUserName = SystemUtils.getConfigByMap(dbcpDsName+".username");
				String sourcePwd = SystemUtils.getConfigByMap(dbcpDsName+".password");
				String sourceUrl = SystemUtils.getConfigByMap(dbcpDsName+".url");
				
				//解密
				try {
					String userName = DataSourceUtils.decryptPwd(sourceUserName,USER,dbId);
					dbcpDS.setUsername(userName);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				try {
					String pwd = DataSourceUtils.decryptPwd(sourcePwd,PWD,dbId);
					dbcpDS.setPassword(pwd);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				try {
					String url = DataSourceUtils.decryptPwd(sourceUrl,URL,dbId);
					dbcpDS.setUrl(url);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				
			}else{//如果加密-ID没有设置,则默认密码从配置中取出
				String pwd = SystemUtils.getConfigByMap(dbcpDsName + ".password");
				// Without a dbId only the password is decrypted, and if decryption throws, the
				// configured text is used as it stands. Username and url are taken without
				// decryption.
				try {
					pwd = SystemUtils.decryptPwd(pwd);
				} catch (Exception e) {
				}
			    dbcpDS.setUsername(SystemUtils.getConfigByMap(dbcpDsName + ".username"));
			    dbcpDS.setPassword(pwd); 
			    dbcpDS.setUrl(SystemUtils.getConfigByMap(dbcpDsName + ".url"));
			}
			dbcpDS.setDefaultAutoCommit(Boolean.valueOf(SystemUtils.getConfigByMap(dbcpDsName + ".defaultAutoCommit")).booleanValue());
		    // Integer.parseInt throws NumberFormatException for a missing or non-numeric value and
		    // nothing here catches it, so every numeric key must be set. A missing boolean key
		    // simply becomes false.
		    dbcpDS.setInitialSize(Integer.parseInt(SystemUtils.getConfigByMap(dbcpDsName + ".initialSize"))); //初始的链接数；  
		    dbcpDS.setMaxActive(Integer.parseInt(SystemUtils.getConfigByMap(dbcpDsName + ".maxactive")));     //最大的可用的链接数；
		    dbcpDS.setMaxWait(Integer.parseInt(SystemUtils.getConfigByMap(dbcpDsName + ".maxwait")));         //最大等待时间 
		    dbcpDS.setMaxIdle(Integer.parseInt(SystemUtils.getConfigByMap(dbcpDsName + ".maxIdle")));
		    dbcpDS.setMinIdle(Integer.parseInt(SystemUtils.getConfigByMap(dbcpDsName + ".minIdle")));
		    boolean testWhileIdle = Boolean.valueOf(SystemUtils.getConfigByMap(dbcpDsName + ".testWhileIdle")).booleanValue();
		    dbcpDS.setTestWhileIdle(testWhileIdle); 

		    dbcpDS.setTestOnBorrow(Boolean.valueOf(SystemUtils.getConfigByMap(dbcpDsName + ".testOnBorrow")).booleanValue());
		    dbcpDS.setTestOnReturn(Boolean.valueOf(SystemUtils.getConfigByMap(dbcpDsName + ".testOnReturn")).booleanValue());
		    
		    dbcpDS.setValidationQuery(SystemUtils.getConfigByMap(dbcpDsName + ".validationQuery"));
		    dbcpDS.setTimeBetweenEvictionRunsMillis(Integer.parseInt(SystemUtils.getConfigByMap(dbcpDsName + ".timeBetweenEvictionRunsMillis")));
		    dbcpDS.setPoolPreparedStatements(Boolean.valueOf(SystemUtils.getConfigByMap(dbcpDsName + ".poolPreparedStatements")).booleanValue());

		    dbcpDS.setMaxOpenPreparedStatements(Integer.parseInt(SystemUtils.getConfigByMap(dbcpDsName + ".maxOpenPreparedStatements")));
			// BasicDataSource opens its pool lazily, so bad settings surface on the first
			// getConnection rather than here.
			return dbcpDS;
		} else  if ( isAppServer ) { //使用应用服务器连接池
			Context initCtx = null;
			try {
				Properties prop = new Properties();
		        // Properties is a Hashtable, so a missing DEFAULT_PROVIDER_URL or
		        // INITIAL_CONTEXT_FACTORY throws NullPointerException, which the NamingException
		        // handler does not catch.
		        prop.put(Context.PROVIDER_URL, SystemUtils.getConfigByMap("DEFAULT_PROVIDER_URL"));
		        prop.put(Context.INITIAL_CONTEXT_FACTORY, SystemUtils.getConfigByMap("INITIAL_CONTEXT_FACTORY"));
				initCtx = new InitialContext(prop);
			    String dsJndiName = SystemUtils.getConfigByMap("AppServer.DataSource."+dsName+".jndi");
			    if (log.isInfoEnabled()) {
			    	log.info("lookup DataSource, dsJndiName="+dsJndiName);
			    }
			    return (DataSource) initCtx.lookup(dsJndiName);
			} catch (NamingException ex) {
			    throw ErrorCode.ne(DataAccessException.class, ex, "930210",dsName,ex.getMessage());
			} finally {
				// The context is closed after the lookup while the looked-up DataSource is kept. A
				// failure to close throws code 930211 in place of the result.
				try {
					if (initCtx!=null)  {initCtx.close();}
				} catch (NamingException ex) {
					throw ErrorCode.ne(DataAccessException.class, ex, "930211",ex.getMessage());
				}
			}
		} else { //连接池参数不存在
			throw ErrorCode.ne(DataAccessException.class, "930212");
		}
	}

	/**
	 * return Connection
	 */
	public static Connection getConnection(DataSource ds) {
		try {
            return ds.getConnection();
        } catch (SQLException e) {
            // A pool failure surfaces as an AppException with code 930213 that carries the driver
            // message.
            throw ErrorCode.ne(AppException.class, e, "930213",e.getMessage());
        }
		
	}

	/**
	 * return Connection
	 */
	public static Connection getConnection() throws DataAccessException{
	    // A data source bound to the SessionContext takes priority, and the default-named pool is
	    // used only when none is bound. Callers release the connection with closeConnection.
	    DataSource ds = SessionContext.getDatasource();	//从sessionContext取datasource
		if (ds == null) {
			ds = getDataSource();
		}
		return getConnection(ds);
	}

	/**
	 * close Connection
	 */
	public static void  closeConnection(Connection conn) throws DataAccessException {
	    DataSourceHelper.closeConnection(conn);
	}
	
	public static void commit(Connection conn) {
        DataSourceHelper.commit(conn);
	}
	
	public static void rollback(Connection conn) {
        DataSourceHelper.rollback(conn);
	}
	
	/**
	 * 获取解密字符串
	 * @param value 要解密字符串
	 * @return
	 * @throws Exception
	 */
	private static String decryptPwd(String value,String optionName,String dbId) throws Exception{
		
		// Only the prefix test uses the upper-case copy, so {file} matches too. A null value
		// throws NullPointerException here, which the caller's try prints.
		String tmpValue = value.toUpperCase();
		String rtnValue="";
		// With the {FILE} marker the rest of the value is ignored and the real value comes from
		// the password file. User and password are decrypted with ThirdPartyEncryptImpl, the URL
		// is used as stored, and any other option name yields an empty string.
		if(tmpValue.startsWith("{FILE}")){
			if(optionName.equals(USER)){
				String dbUser = getIniFileOptionValue(dbId,"DBUSER");
				
				System.out.println("--------pwd file dbUser is "+dbUser);
				//获取解密
				rtnValue = new ThirdPartyEncryptImpl().decrypt(dbUser);
				
			}else if(optionName.equals(PWD)){
				String dbPwd = getIniFileOptionValue(dbId,"DBPASSWD");
				
				System.out.println("--------pwd file dbPwd loaded");
				//获取解密
				
				rtnValue = new ThirdPartyEncryptImpl().decrypt(dbPwd);
				
			}else if(optionName.equals(URL)){
				String dbUrl = getIniFileOptionValue(dbId,"DBURL");
				System.out.println("--------pwd file dbUrl is "+dbUrl);
				rtnValue = dbUrl;
			}
		}else{
			//解密处理
			rtnValue = SystemUtils.decryptPwd(value);
		}
		return rtnValue; //解密字符串
	}
	
	/**
	 * 获取配置文件中相关选项的值
	 * @param dbId
	 * @param optionName
	 * @return
	 * @throws InvalidFileFormatException
	 * @throws IOException
	 */
	private static String getIniFileOptionValue(String dbId,String optionName) throws InvalidFileFormatException, IOException{
		
//		从配置文件中获取标记
		Ini ini = new Ini(getResourceAsStream(DB_CFG));
		// The lookup takes two steps: db.cfg gives the password file path from section MAIN and
		// the label from the section named by dbId, and that label names the section read from the
		// password file. Both files are read again on every call, so one data source reads them
		// three times.
		String pwdCfg = ini.get("MAIN","PWDCFG");
		String dbLabel = ini.get(dbId,"DBLABEL");
//		从密码配置文件获取数据
		ini = new Ini(new File(pwdCfg));
		return ini.get(dbLabel,optionName);
	}

	private static InputStream getResourceAsStream(String resource) {
	    InputStream in = null;
	    // Tries the class loader that loaded BasicDataSource, then the system class loader, and
	    // returns null when neither finds the resource.
	    ClassLoader loader = BasicDataSource.class.getClassLoader();
	    if (loader != null) {
	        in = loader.getResourceAsStream(resource);
	    }
	    if (in == null) {
	        in = ClassLoader.getSystemResourceAsStream(resource);
	    }
	    return in;
	}
	
	/**
	 * Manual check that fetches the default data source, takes one connection and closes it again.
	 */
	public static void main(String[] args) {
		DataSource ds = DataSourceUtils.getDataSource();
		System.out.println("default datasource = " + ds);
		
		// Test get connection
		Connection conn = DataSourceUtils.getConnection(ds);
		System.out.println("get connection = " + conn);
		
		// Test close connection
	    DataSourceUtils.closeConnection(conn);
		System.out.println("connection closed");
	}
}

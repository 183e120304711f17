/*
 * Reads JDBC, naming-context and FTP settings from SystemUtils configuration once, when the class
 * loads, and exposes them as static fields. Of these, JDBC_MAX_ROW is the only one that can change
 * later, through resetJdbcMaxRow. A non-numeric PAGE_SIZE or a null DEFAULT_DB_CLASS makes class
 * initialization fail, after which no member of Config can be used.
 */
package com.ralreno.jcf.ijdbc;

import com.ralreno.jcf.core.util.SystemUtils;

public class Config {
	

    /**
     * Boolean.valueOf yields true only for the text true in any letter case; null or any other
     * text gives false.
     */
    public final static boolean JDBC_TUNING = Boolean.valueOf(SystemUtils
            .getConfigByMap("JDBC_TUNING")).booleanValue();

    /**
     * 10000 is the fallback passed to getConfigByMapInt. The field is not final, and SqlChange
     * applies it through setMaxRows on every statement.
     */
    public static int JDBC_MAX_ROW = SystemUtils.getConfigByMapInt("JDBC_MAX_ROW", 10000);
    

    public final static String EMPTY_STRING = "N/A";


    public final static int PAGE_SIZE = Integer.parseInt(SystemUtils
            .getConfigByMap("PAGE_SIZE"));
    

    public final static String DEFAULT_DB_CLASS = SystemUtils
            .getConfigByMap("DEFAULT_DB_CLASS");

    public final static String ORACLE = "oracle";

    public final static String SYBASE = "sybase";

    /**
     * This is an exact, case-sensitive match, so a value such as Oracle leaves both flags false.
     */
    public  final static boolean isOracleDefault1 = DEFAULT_DB_CLASS
            .equals(ORACLE);

    public final static boolean isSybaseDefault1 = DEFAULT_DB_CLASS
            .equals(SYBASE);

    public static final String SQLSERVEr = "sqlserver";

    public static final String DB2 = "db2";

    public static final String MYSQL ="mysql";
    
    public final static String DEFAULT_PROVIDER_URL = SystemUtils
    .getConfigByMap("DEFAULT_PROVIDER_URL");

    public final static String INITIAL_CONTEXT_FACTORY = SystemUtils
    .getConfigByMap("INITIAL_CONTEXT_FACTORY");   


    /**
     * Unlike the initializer, there is no fallback here: an empty or non-numeric value throws
     * NumberFormatException and keeps the old limit.
     */
    public static void resetJdbcMaxRow(){
    	JDBC_MAX_ROW = Integer.parseInt(SystemUtils
                .getConfigByMap("JDBC_MAX_ROW"));
    }
    /** 是否使用FTP*/
    public final static String USE_FTP = SystemUtils.getConfigByMap("USE_FTP");
    /** FTP用户名*/
    public final static String USE_FTP_USERNAME = SystemUtils.getConfigByMap("USE_FTP_USERNAME");
    /** FTP密码*/
    public final static String USE_FTP_PASSWORD = SystemUtils.getConfigByMap("USE_FTP_PASSWORD");
    /** HOST*/
    public final static String USE_FTP_HOST = SystemUtils.getConfigByMap("USE_FTP_HOST");
    /** PORT*/
    public final static int    USE_FTP_PORT = Integer.parseInt(
    		(!"".equals(SystemUtils.getConfigByMap("USE_FTP_PORT")) && 
    		SystemUtils.getConfigByMap("USE_FTP_PORT") != null ? 
    				SystemUtils.getConfigByMap("USE_FTP_PORT"):"-1"));
    /** PATH*/
    public final static String USE_FTP_PATH = SystemUtils.getConfigByMap("USE_FTP_PATH");
   
    public static void main(String [] args){
        System.out.println("test="+ PAGE_SIZE);
    }

}

/*
 * Converts between Date, Timestamp and strings with SimpleDateFormat patterns, and builds date
 * literals for Oracle (to_date) and Sybase SQL text. Null input gives null, and the parse methods
 * also return null when parsing fails instead of throwing.
 */
package com.ralreno.jcf.ijdbc.util;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**     
 * @ClassName: DateUtils
 * @Description: 日期转换工具类
 */
public class DateUtils {
	/**
	 * Patterns of strToTimestamp(String) and simpleStrToTimestamp, which parse with a clone per
	 * call (a SimpleDateFormat is not thread-safe); every other method creates its own formatter
	 * per call.
	 */
	private static SimpleDateFormat shortFormatter = new SimpleDateFormat("yyyy-MM-dd");
	private static SimpleDateFormat longFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
     * 取当前日期时间，格式为：yyyy-MM-dd HH:mm:ss
     * @return 返回当前日期及时间
     */
	public static final String getNowTime(){
	      // A new formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe.
	      // The result uses the default time zone.
	      SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	      return formatter.format(new Date());
	}

	/**
     * 取当前日期时间，格式为：指定的格式
     * @return 返回当前日期
     */
	public static final String getNowTime(String partern){
	      // An invalid pattern makes the SimpleDateFormat constructor throw
	      // IllegalArgumentException, which is not caught.
	      SimpleDateFormat formatter = new SimpleDateFormat(partern);
	      return formatter.format(new Date());
	}
	
	/**
     * 取当前日期时间，格式为：指定的格式
     * @return 返回当前日期
     */
	public static final String getNowTime(SimpleDateFormat formatter){
	      // The caller's formatter is used as is, so one instance shared across threads needs
	      // outside locking.
	      return formatter.format(new Date());
	}

    /**
     * 将时间转型为字符串，格式为yyyy-MM-dd
     * @param dDate
     * @return
     */
    public static String dateToSimpleString(Date dDate) {
        if (dDate == null) {
            return null;
        }
        return  dateToString(dDate,"yyyy-MM-dd");
    }
    
    /**
     * 将时间转型为字符串，格式为yyyy-MM-dd HH:mm:ss
     * @param dDate
     * @return
     */
    public static String dateToString(Date dDate) {
        if (dDate == null) {
            return null;
        }
        return  dateToString(dDate,"yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 将时间转型为字符串，自定义格式
     * @param dDate
     * @param pattern
     * @return
     */
    public static String dateToString(Date dDate,String pattern) {
        if (dDate == null) {
            return null;
        }
        // The constructor sits outside the try, so a bad pattern still throws; only a formatting
        // failure returns null.
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        try {
            return formatter.format(dDate);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * 将字符串转型为时间，格式为yyyy-MM-dd
     * @param dateStr
     * @return
     */
    public static Date simpleStringToDate(String dateStr){
        if (dateStr == null) {
            return null;
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // parse is lenient by default and stops at the first unreadable character. So
            // 2004-05-13abc gives 13 May 2004, and 2004-13-01 rolls over to 1 January 2005, at
            // midnight in the default time zone.
            return formatter.parse(dateStr);
        } catch (ParseException ex) {
            return null;
        }
    }

    /**
     * 将字符串转型为时间，格式为yyyy-MM-dd HH:mm:ss
     * @param dateStr
     * @return
     */
    public static Date stringToDate(String dateStr){
        if (dateStr == null) {
            return null;
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            return formatter.parse(dateStr);
        } catch (ParseException ex) {
            return null;
        }
    }

    /**
     * 将字符串转型为时间，自定义格式
     * @param dateStr
     * @param pattern
     * @return
     */
    public static Date stringToDate(String dateStr,String pattern){
        if (dateStr == null) {
            return null;
        }
        // Leniency and error handling match the fixed-pattern parsers, with the pattern supplied
        // by the caller; an invalid pattern throws.
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        try {
            return formatter.parse(dateStr);
        } catch (ParseException ex) {
            return null;
        }
    }

    /**
     * 将字符串转为数据库Timestamp时间
     * @param dateStr
     * @return
     */
    public static Timestamp strToTimestamp(String dateStr) {
        if (dateStr == null) {
            return null;
        }
        try {
            return new Timestamp(((SimpleDateFormat) longFormatter.clone()).parse(dateStr).getTime());
        } catch (ParseException ex) {
            return null;
        }
    }

    /**
     * 将字符串转为数据库Timestamp时间
     * @param dateStr
     * @return
     */
    public static Timestamp simpleStrToTimestamp(String dateStr) {
        if (dateStr == null) {
            return null;
        }
        try {
            // The Timestamp takes the parsed epoch milliseconds, so 2004-05-13 becomes local
            // midnight with zero nanoseconds.
            return new Timestamp(((SimpleDateFormat) shortFormatter.clone()).parse(dateStr).getTime());
        } catch (ParseException ex) {
            return null;
        }
    }
    /**
     * 将字符串转为数据库Timestamp时间
     * @param dateStr
     * @return
     */
    public static Timestamp strToTimestamp(String dateStr, String pattern) {
        if (dateStr == null) {
            return null;
        }
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        try {
            return new Timestamp(formatter.parse(dateStr).getTime());
        } catch (ParseException ex) {
            return null;
        }
    }
    /**
     * @param str
     * @return 将 ' 转 ''
     */
    public static final String toDBString(String str){
        if (str == null) {
            return null;
        }
        String strsql="";
        // Doubles each single quote so the text can sit inside a quoted SQL literal, so O'Brien
        // becomes O''Brien; other characters are copied one by one.
        for (int i = 0; i < str.length(); i++) {
	        String sqldesc=str.substring(i, i+1);
	        if (sqldesc.equals("'")){
	      	  sqldesc="''";
	        }
	        strsql=strsql+sqldesc;
        }
        return strsql;
    }
    
    /**
     * 生成日期字符串数据类型语句句段
     * @param date
     * @return 数据库日期字符串数据类型语句句段
     */
    public static String toDBSimpleString(Date date){
    	// Yields text such as to_date('2004-05-13','yyyy-MM-dd') with a space on each side.
    	return DateUtils.toOracleString(date, "yyyy-MM-dd", "yyyy-MM-dd");
    }
    
    /**
     * 生成日期字符串数据类型语句句段
     * @param date
     * @return 数据库日期字符串数据类型语句句段
     */
    public static String toOracleString(Date date){
    	// Java HH:mm:ss lines up with Oracle HH24:mi:ss, so noon on 13 May 2004 yields
    	// to_date('2004-05-13 12:00:00','yyyy-MM-dd HH24:mi:ss').
    	return DateUtils.toOracleString(date, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH24:mi:ss");
    }
    
    /**
     * 生成日期字符串数据类型语句句段
     * @param date
     * @return 数据库日期字符串数据类型语句句段
     */
    public static String toOracleSimpleString(Date date){
    	// Passes the same full date-time patterns as toOracleString, so both give identical text.
    	return DateUtils.toOracleString(date, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH24:mi:ss");
    }
    
    /**
     * 生成日期字符串数据类型语句句段
     * @param date
     * @return 数据库日期字符串数据类型语句句段
     */
    public static String toSybaseString(Date date){
    	return DateUtils.toSybaseString(date, "yyyy-MM-dd HH:mm:ss");
    }
    
    /**
     * 生成日期字符串数据类型语句句段
     * @param date
     * @return 数据库日期字符串数据类型语句句段
     */
    public static String toSybaseSimpleString(Date date){
    	return DateUtils.toSybaseString(date, "yyyy-MM-dd");
    }
    
    private static String toSybaseString(Date date, String pattern){
    	if (date == null) {
            return null;
        }
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        // A date becomes '2004-05-13' with a space on each side, so it can be concatenated
        // straight into a statement.
        return " '"+formatter.format(date)+"' ";
    }
    
    private static String toOracleString(Date date, String javaPattern, String dbPattern){
    	if (date == null) {
            return null;
        }
        SimpleDateFormat formatter = new SimpleDateFormat(javaPattern);
        // javaPattern writes the date and dbPattern tells to_date how to read it back, so both
        // must describe the same layout.
        return " to_date('"+formatter.format(date)+"','"+dbPattern+"') ";
    }

    /**
     * 测试方法
     * @param args
     */
    public static void main(String[] args) {
        // Prints sample output of several methods for a manual check.
        System.out.println("getNowTime="+getNowTime());
        System.out.println("dateToString="+dateToString(new Date()));
        System.out.println("stringToDate="+stringToDate("2004-05-13 12:00:00"));
        System.out.println("toOracleSimpleString="+toDBSimpleString(new Date()));
        System.out.println("toSybaseString="+toSybaseString(new Date()));
        System.out.println("toSybaseSimpleString="+toSybaseSimpleString(new Date()));
    }
}

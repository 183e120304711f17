/*
 * Static helpers that shift dates by days, months or years, read the current time, and render
 * dates as Chinese weekday and month names, Taiwan-style year numbers or US English text. The
 * String overloads parse with one pattern, shift through a GregorianCalendar in the default time
 * zone, and format with another pattern. Every call builds its own SimpleDateFormat and Calendar,
 * so no formatter state is shared between threads.
 */
package com.ralreno.jcf.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * 日期工具类
 * 
 */
public class DateUtils {
	public static String currDate_LongCN() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日  HH:mm:ss");
		return formatter.format(new Date());
	}

	/**
	 * 日期转为long类型
	 * 
	 * @param date
	 * @return
	 */
	public static long dateToLong(Date date) {
		// This gives the same millisecond count as the Date itself; the calendar adds only a round
		// trip.
		GregorianCalendar calendar = new GregorianCalendar();
 		calendar.setTime(date);
		return calendar.getTimeInMillis();
	}

	public static Date getDate(Date date, int amount) {
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		// Adding days carries over month and year ends, so the last day of a month plus 1 is the
		// first of the next; a negative amount moves back.
		calendar.add(Calendar.DAY_OF_MONTH, amount);
		return calendar.getTime();
	}

	public static String getDate(String date, String informat, String outformat, int amount) throws ParseException {
		GregorianCalendar calendar = new GregorianCalendar();
		// ParseException propagates when date does not fit informat. The default lenient parsing
		// can roll an out-of-range field forward instead of failing.
		calendar.setTime(new SimpleDateFormat(informat).parse(date));
		calendar.add(Calendar.DAY_OF_MONTH, amount);
		return new SimpleDateFormat(outformat).format(calendar.getTime());
	}

	public static Date getMonth(Date date, int amount) {
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		// Month shifts keep the day of month where it exists and clamp it otherwise, so the 31st
		// plus one month lands on the last day of a 30-day month.
		calendar.add(Calendar.MONTH, amount);
		return calendar.getTime();
	}

	public static String getMonth(String date, String informat, String outformat, int amount) throws ParseException {
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(new SimpleDateFormat(informat).parse(date));
		calendar.add(Calendar.MONTH, amount);
		return new SimpleDateFormat(outformat).format(calendar.getTime());
	}

	public static Date getYear(Date date, int amount) {
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		// A 29 February shifted into a year that is not a leap year becomes 28 February.
		calendar.add(Calendar.YEAR, amount);
		return calendar.getTime();
	}

	public static String getYear(String date, String informat, String outformat, int amount) throws ParseException {
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(new SimpleDateFormat(informat).parse(date));
		calendar.add(Calendar.YEAR, amount);
		return new SimpleDateFormat(outformat).format(calendar.getTime());
	}

	/**
	 * 返回当前时间，以毫秒为单位
	 * 
	 * @return 当前时间，以毫秒为单位
	 */
	public static long currentTimeInMillis() {
		Calendar cal = Calendar.getInstance();
		// The result equals System.currentTimeMillis(); the Calendar's time zone does not change
		// the value.
		return cal.getTimeInMillis();
	}

	public static String getDayOfWeek(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
		// DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), and each value maps to its Chinese
		// weekday character in parentheses.
		switch (dayOfWeek) {
		case Calendar.SUNDAY:
			return "(日)";
		case Calendar.MONDAY:
			return "(一)";
		case Calendar.TUESDAY:
			return "(二)";
		case Calendar.WEDNESDAY:
			return "(三)";
		case Calendar.THURSDAY:
			return "(四)";
		case Calendar.FRIDAY:
			return "(五)";
		case Calendar.SATURDAY:
			return "(六)";
		default:
			return "";
		}
	}

	public static String getMonthOfYear(int month) {
		// The method expects 1 to 12. A zero-based Calendar.MONTH value needs 1 added first, since
		// 0 falls to the empty default.
		switch (month) {
		case 1:
			return "一月";
		case 2:
			return "二月";
		case 3:
			return "三月";
		case 4:
			return "四月";
		case 5:
			return "五月";
		case 6:
			return "六月";
		case 7:
			return "七月";
		case 8:
			return "八月";
		case 9:
			return "九月";
		case 10:
			return "十月";
		case 11:
			return "十一月";
		case 12:
			return "十二月";
		default:
			return "";
		}
	}

	/**
	 * 获取台湾日期（基于西方日期）
	 * 没有小时分钟等信息
	 * @param date
	 * @return
	 * @throws ParseException 
	 */
	public static String getTaiWanDay(String date) throws ParseException{
		String day="";
		GregorianCalendar calendar = new GregorianCalendar();
		 // The input must be yyyy-MM-dd; a value that does not parse throws ParseException.
		 calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
		 // Year Y becomes Y-1911, formatted with four digits; the leading zeros are dropped down to
		 // two digits, so 2010 gives "99/..." and 2011 gives "100/...".
		 calendar.add(Calendar.YEAR,-1911);
		 SimpleDateFormat sdf=new SimpleDateFormat("yyyy/MM/dd");
		 day=sdf.format(calendar.getTime());
		return day.substring(day.charAt(1) == '0' ? 2 : 1);
	}
	public static String getTaiWanDay(String date,String format) throws ParseException{
		String day="";
		GregorianCalendar calendar = new GregorianCalendar();
		 calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
		 calendar.add(Calendar.YEAR,-1911);
		 // The given format is to start with yyyy, whose leading zeros are dropped as above; a text
		 // shorter than two characters throws.
		 SimpleDateFormat sdf=new SimpleDateFormat(format);
		 day=sdf.format(calendar.getTime());
		return day.substring(day.charAt(1) == '0' ? 2 : 1);
	}

	/**
	 * 获取英文返回 MON DAY YEAR HH:MI(AM/PM)
	 * @param date (yyyy-MM-dd)
	 * @return
	 */
	public static String getEnTime(String date){
		SimpleDateFormat f1=new SimpleDateFormat("MMM dd yyyy hh:mmaaa",Locale.US);
		Date dd=null;
		try {
			// On a parse failure the stack trace is printed and dd stays null, so the format call
			// below throws NullPointerException.
			dd = new SimpleDateFormat("yyyy-MM-dd").parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// No time is parsed, so the clock part is midnight, which hh and aaa show as 12:00AM after
		// the US-English month abbreviation, day and year.
		return f1.format(dd);
	}
}

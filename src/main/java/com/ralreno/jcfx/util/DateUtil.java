/*
 * Static helpers that convert between java.util.Date, text and Joda-Time DateTime values, shift
 * them by years, months, days or seconds, move them to the first or last day of their month, test
 * text against a pattern, and re-express a wall-clock time in another zone. Nearly every method
 * wraps its input in a DateTime in Joda's default zone, works on it, then either formats it with a
 * pattern or returns toDate(), so results depend on the default zone at call time. String
 * overloads parse and reformat with the same caller pattern, so the output keeps the input's
 * shape. The two zone methods format in one zone and parse back in the default zone, which moves
 * wall-clock fields rather than keeping the instant. The main method prints demonstrations and
 * changes the process-wide default zone as it goes.
 */
package com.ralreno.jcfx.util;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.joda.time.Chronology;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Days;
import org.joda.time.Duration;
import org.joda.time.LocalDate;
import org.joda.time.Period;
import org.joda.time.chrono.CopticChronology;
import org.joda.time.chrono.GJChronology;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description: 日期帮助工具类
 */
public class DateUtil
{
    /**
     * log
     */
    private static Logger logger = LoggerFactory.getLogger(DateUtil.class);

    // yyyy-MM-dd HH:mm:ss
    static DateTimeFormatter YmdHmsFormatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");

    /**
     * Date-only formatter; parsing with it yields midnight in the default zone. Both static
     * formatters are immutable Joda formatters shared by every caller.
     */
    static DateTimeFormatter YmdFormatter = DateTimeFormat.forPattern("yyyy-MM-dd");

    /**
     * @Method: getNow
     * @Description: 当前日期
     * @return: Date，当前日期
     */
    public static Date getNow()
    {
        // DateTime.now() reads the clock in the default zone, but toDate() keeps only the instant,
        // so the zone does not affect the returned Date.
        DateTime dt = DateTime.now();
        return dt.toDate();
    }

    /**
     * @Method: getNowTimeZone
     * @Description: 指定时区的当前日期
     * @Param: CanonicalId 时区
     * @return: Date，当前日期
     */
    public static Date getNowTimeZone(String CanonicalId)
    {
        // DateTimeZone.forID throws IllegalArgumentException for an unrecognised ID, before any
        // clock reading is done.
        DateTimeZone zone = DateTimeZone.forID(CanonicalId);
        DateTime dt = new DateTime(zone);
        // Formatting in the target zone writes that zone's wall-clock time; the pattern stops at
        // seconds, so milliseconds are dropped here.
        String dts = dt.toString(YmdHmsFormatter);
        // Parsing without a zone uses the default zone, so the Date carries the target zone's wall
        // clock rather than the true instant: with default UTC+8 and target Asia/Tokyo at 12:00
        // local, the text is 13:00 and the returned Date is one hour ahead.
        DateTime dtResult = DateTime.parse(dts, YmdHmsFormatter);
        return dtResult.toDate();
    }

    /**
     * Reads date's wall-clock fields as if they were in the source zone, converts that instant to
     * the destination zone, and returns the destination wall clock re-read in the default zone;
     * milliseconds are lost through the text round trip.
     */
    public static Date chgTimeZone(Date date, String srcCanonicalId, String desCanonicalId)
    {
        DateTimeZone srcZone = DateTimeZone.forID(srcCanonicalId);
        // The Date is first seen in the default zone; only its displayed fields, not its instant,
        // carry into the next step.
        DateTime dt = new DateTime(date);

        // 保持Date按照SrcCanonicalId（原始时区）的时间显示
        DateTime dtZoneRetain = dt.withZoneRetainFields(srcZone);
        // Throws IllegalArgumentException for an unknown ID, as does the source zone lookup above.
        DateTimeZone desZone = DateTimeZone.forID(desCanonicalId);

        // Date按照DesCanonicalId时区进行转换
        DateTime desDt = new DateTime(dtZoneRetain, desZone);

        // 按照[yyyy-MM-dd HH:mm:ss]格式输出日期
        String dts = desDt.toString(YmdHmsFormatter);
        // Example: date showing 10:00:00 in the default zone, source Asia/Shanghai (+8),
        // destination Asia/Tokyo (+9): 10:00 Shanghai is 02:00 UTC, which is 11:00 Tokyo, so the
        // result is a Date showing 11:00:00 in the default zone.
        DateTime dtResult = DateTime.parse(dts, YmdHmsFormatter);
        return dtResult.toDate();
    }

    /**
     * @Method: toStringYmdHmsWithH
     * @Description:yyyy-MM-dd HH:mm:ss 转为字符串
     * @Param: date
     * @return: String，日期字符串
     */
    public static String toStringYmdHmsWithH(Date date)
    {
        DateTime dt = new DateTime(date);
        // Formatting uses the default zone, so the same Date prints different text under different
        // defaults.
        return dt.toString(YmdHmsFormatter);
    }

    /**
     * @Method: toDate
     * @Description: String to Date，按指定格式转为日期
     * @return: Date 日期
     */
    public static Date toDate(String dateStr, String datePattern)
    {
        // A formatter is built on every call; an invalid pattern throws IllegalArgumentException
        // before parsing starts.
        DateTimeFormatter formatter = DateTimeFormat.forPattern(datePattern);
        // Parse throws IllegalArgumentException when the text does not match. Fields absent from
        // the pattern take defaults, so "201408" with "yyyyMM" gives 2014-08-01 00:00 in the
        // default zone.
        DateTime dt = DateTime.parse(dateStr, formatter);
        return dt.toDate();
    }

    /**
     * @Method: toDateYmdHmsWithH
     * @Description: String to Date [yyyy-MM-dd HH:mm:ss]，转为日期
     * @param dateStr
     * @return
     */
    public static Date toDateYmdHmsWithH(String dateStr)
    {
        // Requires the full "yyyy-MM-dd HH:mm:ss" shape; a date-only string fails to parse and
        // throws.
        DateTime dt = DateTime.parse(dateStr, YmdHmsFormatter);
        return dt.toDate();
    }

    /**
     * @Method: toStringYmdWithH
     * @Description: Date to String [yyyy-MM-dd]，转为字符串
     * @param date
     * @return
     */
    public static String toStringYmdWithH(Date date)
    {
        DateTime dt = new DateTime(date);
        // The time of day is dropped from the output; the Date itself is not changed.
        return dt.toString(YmdFormatter);
    }

    /**
     * @Method: toDateYmdWithH
     * @Description: String to Date [yyyy-MM-dd]，转为日期
     * @param dateStr
     * @return
     */
    public static Date toDateYmdWithH(String dateStr)
    {
        // "2014-08-25" becomes midnight of that day in the default zone; any trailing time text
        // makes the parse throw.
        DateTime dt = DateTime.parse(dateStr, YmdFormatter);
        return dt.toDate();
    }

    /**
     * @Method: toStringYmdWithzh
     * @Description: Date to String [yyyy年MM月dd日 HH时mm分ss秒]中文格式，转为字符串
     * @param date
     * @return
     */
    public static String toStringYmdWithzh(Date date)
    {
        DateTime dt = new DateTime(date);
        // The Chinese characters are literal text in the pattern, so 2014-08-25 09:05:07 prints as
        // 2014年08月25日 09时05分07秒.
        return dt.toString(DateTimeFormat.forPattern("yyyy年MM月dd日 HH时mm分ss秒"));
    }

    /**
     * @Method: format
     * @Description: Date to String，转为字符串
     * @param date
     * @return
     */
    public static String format(Date date, String datePattern)
    {
        DateTimeFormatter formatter = DateTimeFormat.forPattern(datePattern);
        DateTime dt = new DateTime(date);
        // Formatting reads the Date in the default zone before applying the caller's pattern.
        return dt.toString(formatter);
    }

    /**
     * @Method: toStringPlusYears
     * @Description:增加计算年
     * @param date
     * @param years
     * @param datePattern （参数列表）
     * @return 例:toStringPlusYears(new Date(),2,"yyyyMM")
     */
    public static String toStringPlusYears(Date date, int years, String datePattern)
    {
        // plusYears works on calendar fields, so Feb 29 plus one year becomes Feb 28; a negative
        // count moves backwards.
        DateTime dt = new DateTime(date).plusYears(years);
        DateTimeFormatter formatter = DateTimeFormat.forPattern(datePattern);
        return dt.toString(formatter);
    }

    /**
     * @Method: toDatePlusYears
     * @Description:增加计算年
     * @param date
     * @param years
     * @return
     */
    public static Date toDatePlusYears(Date date, int years)
    {
        // Same year shift as above, returned as an instant instead of text.
        DateTime dt = new DateTime(date).plusYears(years);
        return dt.toDate();
    }

    /**
     * @Method: toStringPlusYears
     * @Description:增加计算年
     * @param dateStr
     * @param years
     * @param datePattern （参数列表）
     * @return 例:toStringPlusYears("201408",2,"yyyyMM")
     */
    public static String toStringPlusYears(String dateStr, int years, String datePattern)
    {
        DateTimeFormatter formatter = DateTimeFormat.forPattern(datePattern);
        // Example: "201408" parses to 2014-08-01, plus 2 years is 2016-08-01, and reformatting
        // with "yyyyMM" gives "201608".
        DateTime dt = DateTime.parse(dateStr, formatter).plusYears(years);
        return dt.toString(formatter);
    }

    public static Date toDatePlusYears(String dateStr, int years, String datePattern)
    {
        DateTimeFormatter formatter = DateTimeFormat.forPattern(datePattern);
        DateTime dt = DateTime.parse(dateStr, formatter).plusYears(years);
        // The result keeps the defaulted fields from parsing, so "201408" with 2 years returns
        // midnight on 2016-08-01.
        return dt.toDate();
    }

    /**
     * @Method: toStringPlusMonths
     * @Description: 增加计算月
     * @param date
     * @param months
     * @param datePattern （参数列表）例toStringPlusMonths(new Date(), 2,"yyyyMM")
     * @return
     */
    public static String toStringPlusMonths(Date date, int months, String datePattern)
    {
        // plusMonths clamps the day to the target month's length: 2014-01-31 plus one month is
        // 2014-02-28.
        DateTime dt = new DateTime(date).plusMonths(months);
        DateTimeFormatter formatter = DateTimeFormat.forPattern(datePattern);
        return dt.toString(formatter);
    }

    /**
     * @Method: toDatePlusMonths
     * @Description: 增加计算月
     * @param date
     * @param months
     * @return
     */
    public static Date toDatePlusMonths(Date date, int months)
    {
        // Same month shift with clamping, returned as an instant.
        DateTime dt = new DateTime(date).plusMonths(months);
        return dt.toDate();
    }

    /**
     * @Method: toStringPlusMonths
     * @Description: 增加计算月
     * @param dateStr
     * @param months
     * @param datePattern （参数列表）例toStringPlusMonths("201408", 2,"yyyyMM")
     * @return
     */
    public static String toStringPlusMonths(String dateStr, int months, String datePattern)
    {
        DateTimeFormatter formatter = DateTimeFormat.forPattern(datePattern);
        // Example: "201408" plus 2 months is 2014-10-01, printed as "201410".
        DateTime dt = DateTime.parse(dateStr, formatter).plusMonths(months);
        return dt.toString(formatter);
    }

    /**
     * @Method: toDatePlusMonths
     * @Description: 增加计算月
     * @param dateStr
     * @param months
     * @param datePattern
     * @return
     */
    public static Date toDatePlusMonths(String dateStr, int months, String datePattern)
    {
        DateTimeFormatter formatter = DateTimeFormat.forPattern(datePattern);
        DateTime dt = DateTime.parse(dateStr, formatter).plusMonths(months);
        // Missing day and time fields default before the shift, so the result is midnight on the
        // first of the shifted month.
        return dt.toDate();
    }

    /**
     * @Method: toStringPlusDays
     * @Description: 增加计算天
     * @param date
     * @param days
     * @param datePattern （参数列表）
     * @return 例toStringPlusDays(new Date(), 2,"yyyyMMdd")
     */
    public static String toStringPlusDays(Date date, int days, String datePattern)
    {
        // plusDays adds to the local date and keeps the time of day, so across a daylight-saving
        // change the step is not always 24 hours.
        DateTime dt = new DateTime(date).plusDays(days);
        DateTimeFormatter formatter = DateTimeFormat.forPattern(datePattern);
        return dt.toString(formatter);
    }

    public static Date toDatePlusDays(Date date, int days)
    {
        // Same calendar-day shift, returned as an instant.
        DateTime dt = new DateTime(date).plusDays(days);
        return dt.toDate();
    }

    /**
     * @Method: toStringPlusDays
     * @Description: 增加计算天
     * @param dateStr
     * @param days
     * @param datePattern （参数列表）
     * @return 例toStringPlusDays("20000202", 2,"yyyyMMdd")
     */
    public static String toStringPlusDays(String dateStr, int days, String datePattern)
    {
        DateTimeFormatter formatter = DateTimeFormat.forPattern(datePattern);
        // Example: "20140825" plus 2 days is 2014-08-27, printed as "20140827".
        DateTime dt = DateTime.parse(dateStr, formatter).plusDays(days);
        return dt.toString(formatter);
    }

    /**
     * @Method: toDatePlusDays
     * @Description: 增加计算天
     * @param dateStr
     * @param days
     * @param datePattern
     * @return
     */
    public static Date toDatePlusDays(String dateStr, int days, String datePattern)
    {
        DateTimeFormatter formatter = DateTimeFormat.forPattern(datePattern);
        // The parsed value sits at midnight unless the pattern includes time fields, and so does
        // the shifted result.
        DateTime dt = DateTime.parse(dateStr, formatter).plusDays(days);
        return dt.toDate();
    }

    /**
     * @Method: toStringPlusSeconds
     * @Description: 增加计算秒
     * @param date
     * @param seconds
     * @param datePattern （参数列表）
     * @return 例toStringPlusSeconds(new Date(), 2,"yyyyMMdd HH:mm:ss")
     */
    public static String toStringPlusSeconds(Date date, int seconds, String datePattern)
    {
        // plusSeconds adds an exact amount of elapsed time, rolling into minutes, hours and days
        // as needed.
        DateTime dt = new DateTime(date).plusSeconds(seconds);
        DateTimeFormatter formatter = DateTimeFormat.forPattern(datePattern);
        return dt.toString(formatter);
    }

    public static Date toDatePlusSeconds(Date date, int seconds)
    {
        // Returned as an instant, so the seconds are kept even though no pattern is applied.
        DateTime dt = new DateTime(date).plusSeconds(seconds);
        return dt.toDate();
    }

    /**
     * @Method: toStringPlusSeconds
     * @Description: 增加计算秒
     * @param dateStr
     * @param seconds
     * @param datePattern
     * @return 例toStringPlusSeconds("20000202",2,"yyyyMMdd")
     */
    public static String toStringPlusSeconds(String dateStr, int seconds, String datePattern)
    {
        DateTimeFormatter formatter = DateTimeFormat.forPattern(datePattern);
        // Example: "20000202" parses to midnight, adding 2 seconds gives 00:00:02, and the
        // date-only pattern prints "20000202" again; the seconds only show when the pattern has
        // time fields.
        DateTime dt = DateTime.parse(dateStr, formatter).plusSeconds(seconds);
        return dt.toString(formatter);
    }

    public static Date toDatePlusSeconds(String dateStr, int seconds, String datePattern)
    {
        DateTimeFormatter formatter = DateTimeFormat.forPattern(datePattern);
        DateTime dt = DateTime.parse(dateStr, formatter).plusSeconds(seconds);
        // The Date keeps the added seconds even when the pattern has no time fields.
        return dt.toDate();
    }

    /**
     * @Method: toStringMinusYears
     * @Description: 减少计算年
     * @param datePattern （参数列表）
     * @return 例toStringMinusYears(new Date(), 2,"yyyyMM")
     */
    public static String toStringMinusYears(Date date, int years, String datePattern)
    {
        // minusYears clamps Feb 29 to Feb 28 in the same way as plusYears.
        DateTime dt = new DateTime(date).minusYears(years);
        DateTimeFormatter formatter = DateTimeFormat.forPattern(datePattern);
        return dt.toString(formatter);
    }

    /**
     * @Method: toDateMinusYears
     * @Description: min减少计算年
     * @param date
     * @param years
     * @return
     */
    public static Date toDateMinusYears(Date date, int years)
    {
        // Subtracts calendar years from the default-zone view and returns the instant.
        DateTime dt = new DateTime(date).minusYears(years);
        return dt.toDate();
    }

    /**
     * @Method: toStringMinusYears
     * @Description: 减少计算年
     * @param dateStr
     * @param years
     * @param datePattern （参数列表）
     * @return 例toStringMinusYears("201408",2,"yyyyMM")
     */
    public static String toStringMinusYears(String dateStr, int years, String datePattern)
    {
        DateTimeFormatter formatter = DateTimeFormat.forPattern(datePattern);
        // Example: "201408" minus 2 years is 2012-08-01, printed as "201208".
        DateTime dt = DateTime.parse(dateStr, formatter).minusYears(years);
        return dt.toString(formatter);
    }

    /**
     * @Method: Date
     * @Description: min减少计算年
     * @param dateStr
     * @param years
     * @param datePattern
     * @return
     */
    public static Date Date(String dateStr, int years, String datePattern)
    {
        // Despite the name Date, this subtracts years: "201408", 2, "yyyyMM" returns midnight on
        // 2012-08-01 in the default zone.
        DateTimeFormatter formatter = DateTimeFormat.forPattern(datePattern);
        DateTime dt = DateTime.parse(dateStr, formatter).minusYears(years);
        return dt.toDate();
    }

    /**
     * @Method: toStringMinusMonths 减少计算月
     * @param datePattern
     * @return 例toStringMinusMonths(new Date(), 2,"yyyyMM")
     */
    public static String toStringMinusMonths(Date date, int months, String datePattern)
    {
        // minusMonths clamps the day: 2014-03-31 minus one month is 2014-02-28.
        DateTime dt = new DateTime(date).minusMonths(months);
        DateTimeFormatter formatter = DateTimeFormat.forPattern(datePattern);
        return dt.toString(formatter);
    }

    /**
     * @Method: toDateMinusMonths 减少计算月
     * @param date
     * @param months
     * @return
     */
    public static Date toDateMinusMonths(Date date, int months)
    {
        // Same clamped month shift, returned as an instant.
        DateTime dt = new DateTime(date).minusMonths(months);
        return dt.toDate();
    }

    /**
     * @Method: toStringMinusMonths 减少计算月
     * @param dateStr
     * @param months
     * @param datePattern
     * @return 例toStringMinusMonths("201408", 2,"yyyyMM")
     */
    public static String toStringMinusMonths(String dateStr, int months, String datePattern)
    {
        DateTimeFormatter formatter = DateTimeFormat.forPattern(datePattern);
        // Example: "201408" minus 2 months is 2014-06-01, printed as "201406".
        DateTime dt = DateTime.parse(dateStr, formatter).minusMonths(months);
        return dt.toString(formatter);
    }

    public static Date toDateMinusMonths(String dateStr, int months, String datePattern)
    {
        DateTimeFormatter formatter = DateTimeFormat.forPattern(datePattern);
        DateTime dt = DateTime.parse(dateStr, formatter).minusMonths(months);
        // Returns midnight on the first of the shifted month when the pattern has no day or time
        // fields.
        return dt.toDate();
    }

    /**
     * @Method: toStringMinusDays 减少计算天
     * @param datePattern
     * @return 例toStringMinusDays(new Date(), 2,"yyyyMMdd")
     */
    public static String toStringMinusDays(Date date, int days, String datePattern)
    {
        // Calendar-day subtraction that keeps the local time of day.
        DateTime dt = new DateTime(date).minusDays(days);
        DateTimeFormatter formatter = DateTimeFormat.forPattern(datePattern);
        return dt.toString(formatter);
    }

    public static Date toDateMinusDays(Date date, int days)
    {
        // Same day shift, returned as an instant.
        DateTime dt = new DateTime(date).minusDays(days);
        return dt.toDate();
    }

    /**
     * @Method: toStringMinusDays 减少计算天
     * @param dateStr
     * @param days
     * @param datePattern
     * @return 例toStringMinusDays("20020202",2,"yyyyMMdd")
     */
    public static String toStringMinusDays(String dateStr, int days, String datePattern)
    {
        DateTimeFormatter formatter = DateTimeFormat.forPattern(datePattern);
        // Example: "20020202" minus 2 days crosses the month boundary to 2002-01-31, printed as
        // "20020131".
        DateTime dt = DateTime.parse(dateStr, formatter).minusDays(days);
        return dt.toString(formatter);
    }

    /**
     * @Method: toDateMinusDays 减少计算天
     * @param dateStr
     * @param days
     * @param datePattern
     * @return
     */
    public static Date toDateMinusDays(String dateStr, int days, String datePattern)
    {
        DateTimeFormatter formatter = DateTimeFormat.forPattern(datePattern);
        // Parsing throws IllegalArgumentException before any subtraction when the text does not
        // match the pattern.
        DateTime dt = DateTime.parse(dateStr, formatter).minusDays(days);
        return dt.toDate();
    }

    /**
     * @Method: toStringMinusSeconds
     * @Description: 减少计算秒
     * @param date
     * @param seconds
     * @param datePattern
     * @return 例toStringMinusSeconds(new Date(), 2,"yyyyMMdd HH:mm:ss")
     */
    public static String toStringMinusSeconds(Date date, int seconds, String datePattern)
    {
        // Exact elapsed-time subtraction; 00:00:01 minus 2 seconds lands on 23:59:59 of the
        // previous day.
        DateTime dt = new DateTime(date).minusSeconds(seconds);
        DateTimeFormatter formatter = DateTimeFormat.forPattern(datePattern);
        return dt.toString(formatter);
    }

    public static Date toDateMinusSeconds(Date date, int seconds)
    {
        // Same seconds shift, returned as an instant.
        DateTime dt = new DateTime(date).minusSeconds(seconds);
        return dt.toDate();
    }

    /**
     * @Method: toStringMinusSeconds
     * @Description: 减少计算秒
     * @param dateStr
     * @param seconds
     * @param datePattern
     * @return 例toStringMinusSeconds("20020202 20:02:30",2,"yyyyMMdd HH:mm:ss")
     */
    public static String toStringMinusSeconds(String dateStr, int seconds, String datePattern)
    {

        DateTimeFormatter formatter = DateTimeFormat.forPattern(datePattern);
        // Example: "20020202 20:02:30" minus 2 seconds is 20:02:28, printed as "20020202
        // 20:02:28".
        DateTime dt = DateTime.parse(dateStr, formatter).minusSeconds(seconds);
        return dt.toString(formatter);
    }

    public static Date toDateMinusSeconds(String dateStr, int seconds, String datePattern)
    {
        DateTimeFormatter formatter = DateTimeFormat.forPattern(datePattern);
        DateTime dt = DateTime.parse(dateStr, formatter).minusSeconds(seconds);
        // The pattern must include the time fields for the input's seconds to survive parsing.
        return dt.toDate();
    }

    /**
     * @Method: toStringMaxDayOfMonth
     * @Description: 一个月的最后一天
     * @return 例toStringMaxDayOfMonth(new Date(),"yyyyMMdd")
     */
    public static String toStringMaxDayOfMonth(Date date, String datePattern)
    {
        // withMaximumValue sets the day to the month's length and keeps the time of day, so any
        // day in February 2012 becomes Feb 29.
        DateTime dt = new DateTime(date).dayOfMonth().withMaximumValue();
        DateTimeFormatter formatter = DateTimeFormat.forPattern(datePattern);
        return dt.toString(formatter);
    }

    public static Date toDateMaxDayOfMonth(Date date)
    {
        // Last day of the month with the original time of day, returned as an instant.
        DateTime dt = new DateTime(date).dayOfMonth().withMaximumValue();
        return dt.toDate();
    }

    /**
     * @Method: toStringMaxDayOfMonth
     * @Description: 一个月的最后一天
     * @param dateStr
     * @param datePattern
     * @return 例toStringMaxDayOfMonth("20020202","yyyyMMdd")
     */
    public static String toStringMaxDayOfMonth(String dateStr, String datePattern)
    {
        DateTimeFormatter formatter = DateTimeFormat.forPattern(datePattern);
        // Example: "20140825" becomes 2014-08-31, printed as "20140831".
        DateTime dt = DateTime.parse(dateStr, formatter).dayOfMonth().withMaximumValue();
        return dt.toString(formatter);
    }

    public static Date toDateMaxDayOfMonth(String dateStr, String datePattern)
    {
        DateTimeFormatter formatter = DateTimeFormat.forPattern(datePattern);
        // When the pattern has no time fields, the result is midnight on the last day.
        DateTime dt = DateTime.parse(dateStr, formatter).dayOfMonth().withMaximumValue();
        return dt.toDate();
    }

    /**
     * @Method: toStringMinDayOfMonth
     * @Description: 一个月的第一天
     * @return 例toStringMinDayOfMonth(new Date(),"yyyyMMdd")
     */
    public static String toStringMinDayOfMonth(Date date, String datePattern)
    {
        // withMinimumValue sets the day to 1 and keeps the time of day.
        DateTime dt = new DateTime(date).dayOfMonth().withMinimumValue();
        DateTimeFormatter formatter = DateTimeFormat.forPattern(datePattern);
        return dt.toString(formatter);
    }

    public static Date toDateMinDayOfMonth(Date date)
    {
        // First day of the month with the original time of day, returned as an instant.
        DateTime dt = new DateTime(date).dayOfMonth().withMinimumValue();
        return dt.toDate();
    }

    /**
     * @Method: toStringMinDayOfMonth
     * @Description: 一个月的第一天
     * @param dateStr
     * @param datePattern
     * @return 例toStringMinDayOfMonth("20020202","yyyyMMdd")
     */
    public static String toStringMinDayOfMonth(String dateStr, String datePattern)
    {
        DateTimeFormatter formatter = DateTimeFormat.forPattern(datePattern);
        // Example: "20160825" becomes 2016-08-01, printed as "20160801".
        DateTime dt = DateTime.parse(dateStr, formatter).dayOfMonth().withMinimumValue();
        return dt.toString(formatter);
    }

    public static Date toDateMinDayOfMonth(String dateStr, String datePattern)
    {
        DateTimeFormatter formatter = DateTimeFormat.forPattern(datePattern);
        // When the pattern has no time fields, the result is midnight on the first day.
        DateTime dt = DateTime.parse(dateStr, formatter).dayOfMonth().withMinimumValue();
        return dt.toDate();
    }

    /**
     * @Method: isDate
     * @Description:验证字符串是否为日期格式
     * @param dateStr
     * @param datePattern
     * @return true为日期格式，false为非日期格式
     */
    public static boolean isDate(String dateStr, String datePattern)
    {
        // Starts as false, so null input and any parse failure both report false.
        boolean retValue = false;

        // A null string skips parsing entirely and returns false.
        if (dateStr != null)
        {
            // An invalid pattern throws from here, outside the try, so it propagates instead of
            // returning false.
            DateTimeFormatter formatter = DateTimeFormat.forPattern(datePattern);

            try
            {
                // 按datePattern解析，解析失败即视为非日期格式
                DateTime.parse(dateStr, formatter);
                // Reached only when the whole string parsed against the pattern; the parsed value
                // itself is discarded.
                retValue = true;

            }
            catch (Exception e)
            {
                // Parse failures are logged at info level with the exception message and then
                // swallowed.
                logger.info(e.getMessage());
            }
        }

        return retValue;
    }

    /**
     * @Method: main
     * @Description: 测试方法
     * @param args
     *            （参数列表）
     * @return void
     */
    public static void main(String[] args)
    {
        // These calls format the current time in the default zone with several patterns.
        System.out.println(toStringYmdHmsWithH(new Date()));
        System.out.println(toStringYmdWithH(new Date()));
        System.out.println(toStringYmdWithzh(new Date()));
        System.out.println(format(new Date(), "yyyyMMddHHmmss"));
        System.out.println(format(new Date(), "yyyyMMdd"));
        System.out.println(format(new Date(), "yyyyMM"));
        System.out.println(format(new Date(), "dd"));
        System.out.println(format(new Date(), "HHmm"));
        System.out.println(format(new Date(), "yyyyMMdd HH:mm:ss"));
        System.out.println(format(new Date(), "HHmmss"));
        // Shifts of the current date, each printed with a date-only pattern.
        System.out.println("增加计算年yyyyMM:" + toStringPlusYears(new Date(), 2, "yyyyMM"));
        System.out.println("增加计算月yyyyMM:" + toStringPlusMonths(new Date(), 2, "yyyyMM"));
        System.out.println("增加计算日yyyyMMdd:" + toStringPlusDays(new Date(), 2, "yyyyMMdd"));
        System.out.println("减少计算年yyyyMM:" + toStringMinusYears(new Date(), 2, "yyyyMM"));
        System.out.println("减少计算月yyyyMM:" + toStringMinusMonths(new Date(), 2, "yyyyMM"));
        System.out.println("减少计算日yyyyMMdd:" + toStringMinusDays(new Date(), 2, "yyyyMMdd"));
        System.out.println("月的最后一天yyyyMMdd:" + toStringMaxDayOfMonth(new Date(), "yyyyMMdd"));
        System.out.println("月的第一天yyyyMMdd:" + toStringMinDayOfMonth(new Date(), "yyyyMMdd"));
        System.out.println("---------------------------------");
        // Expected outputs for the fixed inputs below: 201608, 201410, 20140827, 201208, 201406,
        // 20140823, 20140831 and 20160801.
        System.out.println("增加计算年yyyyMM:" + toStringPlusYears("201408", 2, "yyyyMM"));
        System.out.println("增加计算年yyyyMM:" + toStringPlusMonths("201408", 2, "yyyyMM"));
        System.out.println("增加计算日yyyyMMdd:" + toStringPlusDays("20140825", 2, "yyyyMMdd"));
        System.out.println("减少计算年yyyyMM:" + toStringMinusYears("201408", 2, "yyyyMM"));
        System.out.println("减少计算月yyyyMM:" + toStringMinusMonths("201408", 2, "yyyyMM"));
        System.out.println("减少计算日yyyyMMdd:" + toStringMinusDays("20140825", 2, "yyyyMMdd"));
        System.out.println("月的最后一天yyyyMMdd:" + toStringMaxDayOfMonth("20140825", "yyyyMMdd"));
        System.out.println("月的第一天yyyyMMdd:" + toStringMinDayOfMonth("20160825", "yyyyMMdd"));

        // 表示2012-12-13 18.23feng 55miao
        DateTime dateTime = new DateTime(2012, 12, 13, 18, 23, 55);
        // Same constructor with a seventh argument for milliseconds, here 333; both use the
        // default zone.
        DateTime dateTime1 = new DateTime(2011, 2, 13, 10, 30, 50, 333);

        // hh is the 12-hour clock and a the half-day marker, so 18:23:55 prints as 12/13/2012
        // 06:23:55.000 followed by the locale's PM text.
        String string = dateTime.toString("MM/dd/yyyy hh:mm:ss.SSSa");
        // Prints 13-12-2012 18:23:55 using the 24-hour HH.
        String dstr = dateTime.toString("dd-MM-yyyy HH:mm:ss");
        // EEEE and MMMM print the full day and month names in the default locale.
        String dstr2 = dateTime.toString("EEEE dd MMMM, yyyy HH:mm:ssa");
        // ZZZZ prints the zone ID and Z prints the numeric offset of the default zone.
        String dstr3 = dateTime.toString("MM/dd/yyyy HH:mm ZZZZ");
        String dstr4 = dateTime.toString("MM/dd/yyyy HH:mm Z");

        // 解析日期
        DateTimeFormatter format = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
        // 2012-12-21 23:22:45 is parsed in the default zone.
        DateTime s = DateTime.parse("2012-12-21 23:22:45", format);

        // EE adds the short weekday name; 2012-12-21 was a Friday.
        String string_u = s.toString("yyyy/MM/dd HH:mm:ss EE");

        System.out.println(string_u);

        // 中文格式输出
        String string_c = s.toString("yyyy年MM月dd日 HH:mm:ss EE", Locale.CHINESE);

        // Locale.CHINESE was passed to the formatting call, so the weekday prints in Chinese
        // regardless of the default locale.
        System.out.println(string_c);

        // Current time in the default zone.
        DateTime now = new DateTime();

        // 转换日期
        DateTime datetime_time = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss").parseDateTime("2012-12-26 03:27:39");

        // 计算两个日期的天数
        LocalDate start = new LocalDate(2012, 12, 14);
        // From 2012-12-14 to 2013-01-15 is 17 days to Dec 31 plus 15 days, so getDays gives 32.
        LocalDate end = new LocalDate(2013, 1, 15);
        Days d = Days.daysBetween(start, end);
        int days = d.getDays();

        // 操作日期
        DateTime dt = DateTime.parse("2012-12-03");

        // Trace from 2012-12-03 00:00: +30 days is 2013-01-02, then +3h and +3min give 03:03, +2
        // months gives 2013-03-02, +4s gives 03:03:04, +5 weeks gives 2013-04-06, and +3 years
        // gives 2016-04-06 03:03:04.
        dt = dt.plusDays(30);

        dt = dt.plusHours(3);
        dt = dt.plusMinutes(3);
        dt = dt.plusMonths(2);
        dt = dt.plusSeconds(4);
        dt = dt.plusWeeks(5);
        dt = dt.plusYears(3);

        // Trace: 2012-12-13 18:23:55 becomes 2012-12-14, 2013-12-14, 2014-01-14 and 2014-01-21,
        // then minus 1 ms, 1 h and 1 s gives 17:23:53.999.
        dateTime = dateTime.plusDays(1).plusYears(1).plusMonths(1).plusWeeks(1).minusMillis(1).minusHours(1).minusSeconds(1);

        DateTime dt4 = new DateTime();

        // 是否闰月
        DateTime.Property month = dt4.monthOfYear();
        // isLeap on the month property reports the leap status of the current month in its
        // chronology.
        System.out.println("是否闰月:" + month.isLeap());

        // addToCopy(-3) on the second field subtracts three seconds and carries into minutes when
        // needed, so 03:03:04 becomes 03:03:01.
        DateTime toAddDt = dt.secondOfMinute().addToCopy(-3);

        // Field getters return ints; a Property gives access to the field together with its
        // DateTime.
        dt.getSecondOfMinute();
        dt.getSecondOfDay();
        DateTime.Property second = dt.secondOfMinute();

        // 转换
        DateTime dateTDt = new DateTime(new Date());
        // Conversions in both directions between Date, epoch milliseconds and DateTime.
        Date date = dt.toDate();
        DateTime datatime_time = new DateTime(System.currentTimeMillis());
        long i = dt.getMillis();

        Calendar cal = Calendar.getInstance();
        // A Calendar is accepted directly and its instant is used.
        dateTime = new DateTime(cal);

        // CopticChronology.getInstance() uses the default zone; printing shows its description.
        CopticChronology contChronology = CopticChronology.getInstance();

        System.out.println("获得时区:" + contChronology);

        DateTimeZone tokyo = DateTimeZone.forID("Asia/Tokyo");
        // GJChronology switches from Julian to Gregorian rules at the cutover date, here in the
        // Tokyo zone.
        Chronology gregorianJuian = GJChronology.getInstance(tokyo);
        System.out.println("gregorianJuian=" + gregorianJuian);
        // A DateTime built from a chronology reads the current time in that chronology's zone.
        DateTime dtNow = new DateTime(gregorianJuian);

        System.out.println("获得 当前时间时区1:" + dtNow.toString());
        // DateTime.now(chronology) gives the same view as the constructor above.
        System.out.println("获得 当前时间时区2:" + DateTime.now(gregorianJuian));

        // setDefault changes Joda's default zone for the whole process, so every later DateUtil
        // call reads Dates in the new zone.
        DateTimeZone.setDefault(DateTimeZone.forID("Asia/Shanghai"));
        System.out.println("东8区:" + DateTime.now());

        DateTimeZone.setDefault(DateTimeZone.forID("Asia/Tokyo"));
        // The same instant is now printed with the Tokyo offset.
        System.out.println("东9区:" + DateTime.now());

        DateTimeZone.setDefault(DateTimeZone.forID("America/Los_Angeles"));
        // The default stays America/Los_Angeles for the rest of main.
        System.out.println("西7区:" + DateTime.now());

        // Coptic历法，使用默认时区
        CopticChronology iso = CopticChronology.getInstance();
        // Taken again after the default zone change, so the chronology reports the Los Angeles
        // zone.
        System.out.println("获得时区:" + iso);

        // 系统时间
        DateTime now2 = DateTime.now();
        // Printed with the Los Angeles offset set above.
        System.out.println("系统时间:" + now2);

        // 计算两个日期天数之差
        LocalDate ld = new LocalDate(2006, 6, 9);
        LocalDate ldEnd = new LocalDate(2006, 6, 12);
        // From 2006-06-09 to 2006-06-12 getDays gives 3.
        Days days1 = Days.daysBetween(ld, ldEnd);
        System.out.println("相差天数:" + days1.getDays());

        // Duration(3000) is 3000 milliseconds, so the result is three seconds before now.
        DateTime withDuration = DateTime.now().minus(new Duration(3000));

        System.out.println(withDuration);

        // 设置前三秒
        DateTime thinCurSeco = DateTime.now().minus(new Period().withMillis(3000));

        // Same three-second offset made with a Period holding 3000 milliseconds.
        System.out.println(thinCurSeco);

        // The default zone is now America/Los_Angeles, so new Date() is read there before its
        // fields are reinterpreted in the source zone given by the first code.
        Date desDate = DateUtil.chgTimeZone(new Date(),TimeZonesConstants.EAST9.getCode(),TimeZonesConstants.EAST2.getCode()); 
        System.out.println("两个时区参数计算后的时间:" + desDate);  
        
    }
}

package com.ralreno.jcf.core.util;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 格式化工具类
 */
public class Formatter {
    /**
     * 缺省的时间处理类型yyyy-MM-dd HH:mm:ss
     * 
     */
    private static final ThreadLocal<SimpleDateFormat> formatter1 = ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));

    /**
     * 导出格式：yyyy-MM-dd HH:mm
     */
    private static final ThreadLocal<SimpleDateFormat> formatter2 = ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy-MM-dd HH:mm"));

    /**
     * 导出格式：yyyy-MM-dd HH
     */
    private static final ThreadLocal<SimpleDateFormat> formatter3 = ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy-MM-dd HH"));

    /**
     * 导出格式：yyyy-MM-dd
     */
    private static final ThreadLocal<SimpleDateFormat> formatter4 = ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy-MM-dd"));

    /**
     * 格式：yyyy-MM
     */
    private static final ThreadLocal<SimpleDateFormat> formatterYM = ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy-MM"));

    /**
     * 格式：yyyy
     */
    private static final ThreadLocal<SimpleDateFormat> formatterY = ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy"));

    /**
     * 格式：MM
     */
    private static final ThreadLocal<SimpleDateFormat> formatterM = ThreadLocal.withInitial(() -> new SimpleDateFormat("MM"));

    /**
     * 格式：dd
     */
    private static final ThreadLocal<SimpleDateFormat> formatterD = ThreadLocal.withInitial(() -> new SimpleDateFormat("dd"));

    /**
     * 格式：HH
     */
    private static final ThreadLocal<SimpleDateFormat> formatterH = ThreadLocal.withInitial(() -> new SimpleDateFormat("HH"));

    /**
     * 格式：yyyyMM
     */
    private static final ThreadLocal<SimpleDateFormat> formatterYM1 = ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyyMM"));
    /**
     * 格式：yyyy/MM
     */
    private static final ThreadLocal<SimpleDateFormat> formatter5 = ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy/MM"));

    /**
     * 导出格式：yyyy/MM/dd
     */
    private static final ThreadLocal<SimpleDateFormat> formatter6 = ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy/MM/dd"));

    /**
     * 格式:0.00
     */
    private static final ThreadLocal<DecimalFormat> currencyFormatter = ThreadLocal.withInitial(() -> new DecimalFormat("0.00"));

    /**
     * 格式:0.0000
     */
    private static final ThreadLocal<DecimalFormat> numberFormatter = ThreadLocal.withInitial(() -> new DecimalFormat("0.0000"));


    /**
     * 格式:#
     */
    private static final ThreadLocal<DecimalFormat> intFormatter = ThreadLocal.withInitial(() -> new DecimalFormat("#"));
    /**
     * 根据格式转换日期到字符串
     * @param date 待转换的源对象
     * @param style 字符串日期格式类似yyyy-MM-dd,yyyy/MM/dd
     * @return 返回格式化类型字符串日期
     */
    public static final String format2String(Date date, String style) {
        // A null date gives null, and a blank style also gives null. A null style throws
        // NullPointerException.
        if ((date == null)||("".equals(style.trim()))) {
            return null;
        } else {
            // A new formatter is built on each call, so any SimpleDateFormat pattern is accepted.
            // An invalid pattern throws IllegalArgumentException.
            SimpleDateFormat format = new SimpleDateFormat(style);
            return format.format(date);
        }
    }

    /**
     * 根据格式转换字符串转换日期
     * @param date 待转换的源字符串
     * @param style 日期类型，类似yyyy-MM-dd,yyyy/MM/dd
     * @return 转换后的格式化日期
     */
    public static final Date format2Date(String date, String style) {
        // A null or blank date, or a blank style, gives null. A null style throws only when date
        // is non-blank, because the checks stop at the first true condition.
        if (((date == null)||("".equals(date.trim())))||("".equals(style.trim()))) {
            return null;
        } else {
            Date result = null;
            try {
                // SimpleDateFormat is lenient by default and parses only a leading match.
                // "2020-13-01" with yyyy-MM-dd becomes 2021-01-01, and "2020-01-01abc" parses as
                // 2020-01-01.
                result = new Date(new java.text.SimpleDateFormat(style).parse(date).getTime());
            } catch (ParseException e) {
                // A parse failure is only printed, and the method returns null. The single-format
                // parsers below throw ParseException instead.
                e.printStackTrace();
            }
            return result;
        }
    }

    /**
     * 转换格式：yyyy/MM/dd
     * @param date 待转换的日期字符串
     * @return 转换后的日期
     * @throws ParseException 异常
     */
    public static final Date formatYMD6(String date) throws ParseException {
        if ((date == null)||("".equals(date.trim()))) {
            return null;
        } else {
            // Null or blank input gives null. Bad text throws ParseException rather than returning
            // null.
            return new Date(formatter6.get().parse(date).getTime());
        }
    }

    /**
     * 格式化为：yyyy/MM
     * @param date 待转化的日期
     * @return 格式化后的日期字符串
     */
    public static final String format5s(Date date) {
        // No null check, unlike the parsing methods.
        return formatter5.get().format(date);
    }

    /**
     * 将yyyy/MM 转化为日期
     * @param date 待转化的日期字符串
     * @throws Exception 异常
     * @return 转化后的日期
     */
    public static final Date format5d(String date) throws Exception {
        if ((date == null)||("".equals(date.trim()))) {
            return null;
        } else {
            // Only year and month are read, so "2020/03" gives March 1 2020 at midnight in the
            // default time zone.
            return new Date(formatter5.get().parse(date).getTime());
        }
    }

    /**
     * 转换格式为：yyyy-MM-dd HH:mm:ss
     * @param date 待转化的日期
     * @return 格式化后的日期字符串
     */
    public static final String formatyMdHms(Date date) {
        return formatter1.get().format(date);
    }

    /**
     * 转换为日期格式：yyyy-MM-dd HH:mm:ss
     * @param date 待转化的日期字符串
     * @throws Exception ex
     * @return 转换后的日期
     */
    public static final Date formatyMdHms(String date) throws Exception {
        if ((date == null)||("".equals(date.trim()))) {
            return null;
        } else {
            // Requires all six fields. Only a leading match is read and lenient rolling applies,
            // as in format2Date.
            return new Date(formatter1.get().parse(date).getTime());
        }
    }

    /**
     * 转换格式为：yyyy-MM-dd HH:mm
     * @param date 待转化的日期
     * @return 格式化后的日期字符串
     */
    public static final String formatyMdHm(Date date) {
        return formatter2.get().format(date);
    }

    /**
     * 转换格式为：yyyy-MM-dd HH
     * @param date 待转化的日期
     * @return 转化后的日期字符串
     */
    public static final String formatyMdH(Date date) {
        return formatter3.get().format(date);
    }

    /**
     * 转换格式为：yyyy-MM-dd
     * @param date 待转化的日期
     * @return 格式化后的日期字符串
     */
    public static final String formatyMd(Date date) {
        return formatter4.get().format(date);
    }

    /**
     * 转换为日期格式yyyy-MM-dd
     * @param date 待转化的日期字符串
     * @throws ParseException pe
     * @return 转换后的日期
     */
    public static final Date formatyMd(String date) throws ParseException {
        if ((date == null)||("".equals(date.trim()))) {
            return null;
        } else {
            return new Date(formatter4.get().parse(date).getTime());
        }
    }

    /**
     * 最终格式为：yyyy-MM
     * @param date 待转化的日期
     * @return 格式化后的字符串
     */
    public static final String formatyM(Date date) {
        return formatterYM.get().format(date);
    }

    /**
     * 最终格式为：yyyyMM
     * @param date 待转化的日期
     * @return 格式化后的字符串
     */
    public static final String formatyM1(Date date) {
        // No separator is used, so March 2020 gives "202003".
        return formatterYM1.get().format(date);
    }


    /**
     * 最终格式为：yyyy
     * @param date 待转化的日期
     * @return 格式化后的字符串
     */
    public static final String formaty(Date date) {
        return formatterY.get().format(date);
    }

    /**
     * 最终格式为：MM
     * @param date 待转化的日期
     * @return 格式化后的字符串
     */
    public static final String formatM(Date date) {
        return formatterM.get().format(date);
    }

    /**
     * 最终格式为：dd
     * @param date 待转化的日期
     * @return 格式化后的字符串
     */
    public static final String formatD(Date date) {
        return formatterD.get().format(date);
    }

    /**
     * 最终格式为：HH
     * @param date 待转化的日期
     * @return 格式化后的字符串
     */
    public static final String formatH(Date date) {
        return formatterH.get().format(date);
    }

    /**
     * 数字格式2位小数
     * @param data 待转化的小数
     * @return 格式化后的字符串数字
     */
    public static final String format2(double data) {
        // The default rounding is HALF_EVEN, so 0.125 gives "0.12" and 0.375 gives "0.38". There
        // is no grouping, so 1234567.891 gives "1234567.89".
        return currencyFormatter.get().format(data);
    }

    /**
     * 数字格式2位小数
     * @param data 待转化的字符串
     * @return 格式化后的字符串
     */
    public static final String format2(String data) {
        // A null value throws NullPointerException and non-numeric text throws
        // NumberFormatException. Surrounding whitespace is accepted, so " 3 " gives "3.00".
        return currencyFormatter.get().format(Double.parseDouble(data));
    }
    /**
     * int格式
     * @param data 待转化的字符串
     * @return 格式化后的字符串
     */
    public static final String formatInt(String data) {
        // Rounds to a whole number with HALF_EVEN, so "1.5" and "2.5" both give "2".
        return intFormatter.get().format(Double.parseDouble(data));
    }
    /**
     * int格式
     * @param data 待转化的数值
     * @return 格式化后的字符串
     */
    public static final String formatInt(double data) {
        // Same rounding as the String overload, so 3.5 gives "4".
        return intFormatter.get().format(data);
    }
    /**
     * 数字格式4位小数
     * @param data 待转化的字符串
     * @return 格式化处理后的字符串
     */
    public static final String format4(String data) {
        // Always four decimals, so "1" gives "1.0000". The separator follows the default locale's
        // symbols.
        return numberFormatter.get().format(Double.parseDouble(data));
    }

    /**
     * 数字格式4位小数
     * @param data 待转化的小数
     * @return 格式化后处理的字符串
     */
    public static final String format4(double data) {
        // Same pattern as the String overload, so 2.00005 gives "2.0000" or "2.0001" depending on
        // the exact binary value.
        return numberFormatter.get().format(data);
    }
}

/*
 * Extracts the value of one name=value pair from a semicolon-separated string with a regular
 * expression.
 */
package com.ralreno.jcf.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 解析pattern属性的字符串，不包含复杂取值方法
 * 
 * 
 * 
 */
public class RegUtil {

    public static String getProp(String name, String s) {
        if (name == null || "".equals(name) || s == null || "".equals(s)) {
            return "";
        }

        // The added semicolon lets the last pair match: getProp("b", "a=1;b=2") returns "2".
        String s2 = s.endsWith(";") ? s : (s + ";");
        // The name goes into the regex unquoted, and the greedy leading .* makes the last match
        // win. A name that is a suffix of another key also matches, so "b" finds 3 in "ab=3".
        return getString(".*" + name + "=([^;=]*);.*", s2);
    }

    public static String getString(String regStr, String s) {
        Pattern p = Pattern.compile(regStr);
        Matcher m = p.matcher(s);
        // Only a whole-string match counts; no match and an empty value both yield an empty
        // string.
        if (m.matches()) {
            return m.group(1);
        } else {
            return "";
        }
    }

}

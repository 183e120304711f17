/*
 * Locates "{[key]}" tags in a string and swaps them for translated text. Callers find the first
 * prefix, the first suffix after it, and the key between them with separate calls, then pass those
 * into replaceKeyToValue. Null and whitespace-only strings count as empty and yield -1, null or no
 * change.
 */
package com.ralreno.jcfx.i18n;

public class I18nTagUtils {
    public static final String PREFIX = "{[";
    public static final String SUBFIX = "]}";
    
    public static int getFirstPrefix(String value){
        if(isStringEmpty(value)){
            return -1;
        }else{
            return value.indexOf(PREFIX);
        }
    }
    
    public static int getFirstSubfix(String value){
        if(isStringEmpty(value)){
            return -1;
        }else{
            // Searching from the prefix skips any suffix that comes before it: in "x]}{[k]}" the
            // prefix is at 3 and the suffix found is at 6, giving the key "k". With no prefix, the
            // search starts at 0.
            return value.indexOf(SUBFIX, Math.max(0, getFirstPrefix(value)));
        }    
    }
    
    /**
     * Checks that a prefix occurs with a suffix after it.
     */
    public static boolean hasI18nTag(String value){
        if(isStringEmpty(value)){
            return false;
        }else{
        	int start = getFirstPrefix(value);
        	int end = getFirstSubfix(value);
            if(start != -1 && end != -1){
                return true;
            }else{
               return false;
            }
        }
    }
    
    public static String getI18nKey(String value, int start, int end){
        if(isStringEmpty(value) || start == -1 || end == -1){
            return null;
        }else{
        	// For example, "{[ab]}" gives start 0, end 4 and key "ab", and "{[]}" gives an empty
        	// key.
        	return value.substring(start + PREFIX.length(), end);
        }    
    }
    
    public static String replaceKeyToValue(String sourceValue, int start, int end, String key, String targetValue){
        if(isStringEmpty(sourceValue) || isStringEmpty(targetValue)){
           return sourceValue;
        } else {
        	String tempKey = getI18nKey(sourceValue, start, end);
        	if(tempKey.equals(key)){
                String keyWithTag = PREFIX + key + SUBFIX;
                // String.replace swaps every occurrence of the tag, not only the one at start.
                return sourceValue.replace(keyWithTag, targetValue);
        	}
        	return sourceValue;
        }
    }
    
    public static boolean isStringEmpty(String value){
        if (value == null || value.trim().length() <= 0) {
            return true;
        }
        return false;
    }
}

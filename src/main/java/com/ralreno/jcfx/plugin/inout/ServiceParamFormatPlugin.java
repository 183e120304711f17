/*
 * Converts request strings into the service's input form and results back into the caller's
 * format; the out methods also receive the raw request string.
 */
package com.ralreno.jcfx.plugin.inout;

public interface ServiceParamFormatPlugin {
    public String formatInFromXml(String xmlstr) throws Exception;
    public String formatInFrom5vJson(String jsonstr) throws Exception;
    public String formatInFrom6vJson(String jsonstr) throws Exception;
    public String formatInFromOther(String str) throws Exception;
    public String formatOutToXml(String jsonstr,String reqInstr);
    public String formatOutTo5Json(String jsonStr,String reqInstr);
    public String formatOutTo6Json(String jsonStr,String reqInstr);
    public String formatOutToOther(String jsonStr,String reqInstr);
}

/*
 * Standard conversion plugin: incoming XML and 5v JSON are turned into 6v JSON through
 * StandardInOutFormat, while 6v JSON and other input pass through. Outgoing 6v JSON is turned into
 * 5v JSON or XML, and these outgoing conversions log any failure and return a fixed error document
 * in the target format instead of throwing. Every out method ignores the request string, and
 * formatOutToOther returns null.
 */
package com.ralreno.jcfx.plugin.inout.impl;

import com.alibaba.fastjson.JSONObject;
import com.ralreno.jcfx.dt.support.StandardInOutFormat;
import com.ralreno.jcfx.plugin.inout.ServiceParamFormatPlugin;
import com.ralreno.jcfx.util.JXml;

import org.dom4j.DocumentException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * 服务参数默认转换实现 将 5.0  6.0v   xml进行互转
 */
 public final class DefaultServiceParaFormatPlugin implements ServiceParamFormatPlugin{
    private static Logger log=LoggerFactory.getLogger(DefaultServiceParaFormatPlugin.class);

    /* (non-Javadoc)
     * @see com.ralreno.jcfx.plugin.inout.ServiceParamFormatPlugin#formatInFromXml(java.lang.String)
     */
    
    public String formatInFromXml(String xmlstr)
            throws Exception {
        try{
            // The XML is first parsed to a JSON tree, then normalised to 6v; only a
            // DocumentException is logged here before being rethrown, while other exceptions
            // propagate unlogged.
            JSONObject jsonObject = JXml.toJson(xmlstr);
            return StandardInOutFormat.to6VJson(jsonObject);
        }catch(DocumentException r){
            log.error("xml convert to json error",r);
            throw r;
        }
    }

    /* (non-Javadoc)
     * @see com.ralreno.jcfx.plugin.inout.ServiceParamFormatPlugin#formatInFrom5vJson(java.lang.String)
     */
    
    public String formatInFrom5vJson(String jsonstr)
            throws Exception {
        // The parse result is cast to JSONObject, so input whose top level is a JSON array fails
        // with a ClassCastException.
        return StandardInOutFormat.to6VJson((JSONObject)JSONObject.parse(jsonstr));
    }

    /* (non-Javadoc)
     * @see com.ralreno.jcfx.plugin.inout.ServiceParamFormatPlugin#formatInFrom6vJson(java.lang.String)
     */
    
    public String formatInFrom6vJson(String jsonstr)
            throws Exception {
        return jsonstr;
    }

    /* (non-Javadoc)
     * @see com.ralreno.jcfx.plugin.inout.ServiceParamFormatPlugin#formatInFromOther(java.lang.String)
     */
    
    public String formatInFromOther(String str)
            throws Exception {
        return str;
    }

    /* (non-Javadoc)
     * @see com.ralreno.jcfx.plugin.inout.ServiceParamFormatPlugin#formatOutToXml(java.lang.String, java.lang.String)
     */
    
    public String formatOutToXml(String _6vJson, String reqInstr) {
        try {
            // The XML output is built from the 5v form, so it follows that conversion's rules.
            return JXml.toXml(StandardInOutFormat.to5VJson(_6vJson));
        }catch (Throwable t){
            log.error("formatOutToXml error:",t);
            return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><ROOT><RETURN_CODE type=\"string\">10010020003000003</RETURN_CODE><RETURN_MSG type=\"string\">convert to xml error</RETURN_MSG><PROMPT_MSG type=\"string\">convert to xml error</PROMPT_MSG><USER_MSG type=\"string\">参数转换出错</USER_MSG><DETAIL_MSG type=\"string\">convert to xml error</DETAIL_MSG></ROOT>";
        }            
    }

    /* (non-Javadoc)
     * @see com.ralreno.jcfx.plugin.inout.ServiceParamFormatPlugin#formatOutTo5Json(java.lang.String, java.lang.String)
     */
    
    public String formatOutTo5Json(String jsonStr, String reqInstr) {
        try{
            return StandardInOutFormat.to5VJson(jsonStr);
        }catch (Throwable t){
            log.error("formatOutToJson error:",t);
            return "{\"ROOT\":{\"RETURN_CODE\":\"10010020003000002\",\"RETURN_MSG\":\"convert to 5v json error\",\"PROMPT_MSG\":\"convert to 5v json error\",\"USER_MSG\":\"参数转换出错\",\"DETAIL_MSG\":\"convert to 5v json error\"}}";
        } 
    }

    /* (non-Javadoc)
     * @see com.ralreno.jcfx.plugin.inout.ServiceParamFormatPlugin#formatOutTo6Json(java.lang.String, java.lang.String)
     */
    
    public String formatOutTo6Json(String _6vJson, String reqInstr) {
        // The output is taken to be 6v already, so it is returned unchanged.
        return _6vJson;
    }

    /* (non-Javadoc)
     * @see com.ralreno.jcfx.plugin.inout.ServiceParamFormatPlugin#formatOutToOther(java.lang.String, java.lang.String)
     */
    
    public String formatOutToOther(String jsonStr, String reqInstr) {
        return null;
    }
}

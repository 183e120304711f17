/*
 * Conversion plugin built on SCStandardInOutFormat: incoming XML, 5v JSON and 6v JSON are all
 * normalised to 6v JSON, while outgoing results become XML or 5v JSON. formatOutTo6Json inspects
 * the original request to choose between keeping 6v and downgrading to 5v. The outgoing XML and 5v
 * conversions log failures and return fixed error documents, and both 'other' methods return null.
 */
package com.ralreno.jcfx.plugin.inout.impl;

import com.alibaba.fastjson.JSONObject;
import com.ralreno.jcfx.dt.support.SCStandardInOutFormat;
import com.ralreno.jcfx.plugin.inout.ServiceParamFormatPlugin;
import com.ralreno.jcfx.util.JXml;

import org.dom4j.DocumentException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 云营页面默认转换 转out 支持 转json 5v 6v 转换json 如果头里没有 trace_id 按正常5v处理
 * 如果有trace_id 则输出6v
 */
public class SCServiceParaFormatPlugin implements ServiceParamFormatPlugin {
    
    private static Logger log = LoggerFactory.getLogger(SCServiceParaFormatPlugin.class);  
    
    @Override
    public String formatInFromXml(String xmlstr) throws Exception {
        try{
            JSONObject jsonObject = JXml.toJson(xmlstr);
            return SCStandardInOutFormat.to6VJson(jsonObject);
        }catch(DocumentException r){
            log.error("xml convert to json error",r);
            throw r;
        }
    }

    @Override
    public String formatInFrom5vJson(String jsonstr) throws Exception {
        return SCStandardInOutFormat.to6VJson((JSONObject)JSONObject.parse(jsonstr));
    }

    @Override
    public String formatInFrom6vJson(String jsonstr) throws Exception {        
        // Unlike in the standard plugin, 6v input is not passed through but parsed and normalised
        // again, so it must be a JSON object.
        return SCStandardInOutFormat.to6VJson((JSONObject)JSONObject.parse(jsonstr));
    }

    @Override
    public String formatInFromOther(String str) throws Exception {
        return null;
    }

    @Override
    public String formatOutToXml(String _6vJson, String reqInstr) {
        try {
            // The 6v result is reduced to 5v first and that JSON is rendered as XML; any Throwable
            // yields the fixed XML error reply.
            return JXml.toXml(SCStandardInOutFormat.to5VJson(_6vJson));
        }catch (Throwable t){
            log.error("formatOutToXml error:",t);
            return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><ROOT><RETURN_CODE type=\"string\">10010020003000003</RETURN_CODE><RETURN_MSG type=\"string\">convert to xml error</RETURN_MSG><PROMPT_MSG type=\"string\">convert to xml error</PROMPT_MSG><USER_MSG type=\"string\">参数转换出错</USER_MSG><DETAIL_MSG type=\"string\">convert to xml error</DETAIL_MSG></ROOT>";
        }   
    }

    @Override
    public String formatOutTo5Json(String jsonStr, String reqInstr) {
        try{
            // Failures in the 5v conversion are logged and replaced by a fixed 5v error body
            // rather than thrown.
            return SCStandardInOutFormat.to5VJson(jsonStr);
        }catch (Throwable t){
            log.error("formatOutToJson error:",t);
            return "{\"ROOT\":{\"RETURN_CODE\":\"10010020003000002\",\"RETURN_MSG\":\"convert to 5v json error\",\"PROMPT_MSG\":\"convert to 5v json error\",\"USER_MSG\":\"参数转换出错\",\"DETAIL_MSG\":\"convert to 5v json error\"}}";
        } 
    }

    @Override
    public String formatOutTo6Json(String _6vJson, String reqInstr) {
        // The request decides the reply form: a TRACE_ID key in its HEADER keeps the 6v response,
        // otherwise (also with no HEADER) it is converted to 5v. reqInstr must be a JSON object
        // with a single root.
        JSONObject jsonObject = (JSONObject) JSONObject.parse(reqInstr);
        String root = SCStandardInOutFormat.getJSONRoot(jsonObject);
        JSONObject jsonRoot = (JSONObject) jsonObject.get(root);
        JSONObject jsonObjectHeader = jsonRoot.getJSONObject("HEADER");        
        if (null != jsonObjectHeader && jsonObjectHeader.containsKey("TRACE_ID")) {
            return _6vJson;
        }
        // The 5v fallback reuses formatOutTo5Json, so its failures also become the fixed error
        // body; failures while parsing reqInstr above are not caught here.
        return formatOutTo5Json(_6vJson, reqInstr);
    }

    @Override
    public String formatOutToOther(String jsonStr, String reqInstr) {
        
        return null;
    }

}

/*
 * Identity conversion plugin: every in and out method returns its first argument unchanged and
 * ignores the request string. PluginFactory falls back to it when the container defines no
 * ServiceParamFormatPlugin bean. With it, the service sees requests exactly as received, and
 * callers get its output as produced, whatever format is asked for.
 */
package com.ralreno.jcfx.plugin.inout.impl;

import com.ralreno.jcfx.plugin.inout.ServiceParamFormatPlugin;

/**
 * 
 * 不做任何进出转化
 */
public final class DoNothingServiceParaFormatPlugin implements ServiceParamFormatPlugin {

    /*
     * (non-Javadoc)
     * 
     * @see com.ralreno.jcfx.plugin.inout.ServiceParamFormatPlugin#formatInFromXml
     * (java.lang.String)
     */

    @Override
    public String formatInFromXml(String xmlstr) throws Exception {
        // The input is passed straight through, so a null argument yields null.
        return xmlstr;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralreno.jcfx.plugin.inout.ServiceParamFormatPlugin#
     * formatInFrom5vJson(java.lang.String)
     */

    @Override
    public String formatInFrom5vJson(String jsonstr) throws Exception {
        return jsonstr;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralreno.jcfx.plugin.inout.ServiceParamFormatPlugin#
     * formatInFrom6vJson(java.lang.String)
     */

    @Override
    public String formatInFrom6vJson(String jsonstr) throws Exception {
        return jsonstr;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralreno.jcfx.plugin.inout.ServiceParamFormatPlugin#
     * formatInFromOther (java.lang.String)
     */

    @Override
    public String formatInFromOther(String str) throws Exception {
        return str;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralreno.jcfx.plugin.inout.ServiceParamFormatPlugin#formatOutToXml
     * (java.lang.String, java.lang.String)
     */

    @Override
    public String formatOutToXml(String _6vJson, String reqInstr) {
        // No XML is produced here: the input string is returned as it is.
        return _6vJson;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralreno.jcfx.plugin.inout.ServiceParamFormatPlugin#
     * formatOutTo5Json (java.lang.String, java.lang.String)
     */

    @Override
    public String formatOutTo5Json(String _6vJson, String reqInstr) {
        // No 5v conversion happens here, unlike in the standard plugin.
        return _6vJson;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralreno.jcfx.plugin.inout.ServiceParamFormatPlugin#
     * formatOutTo6Json (java.lang.String, java.lang.String)
     */

    @Override
    public String formatOutTo6Json(String _6vJson, String reqInstr) {

        return _6vJson;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralreno.jcfx.plugin.inout.ServiceParamFormatPlugin#
     * formatOutToOther (java.lang.String, java.lang.String)
     */

    @Override
    public String formatOutToOther(String _6vJson, String reqInstr) {
        return _6vJson;
    }
}

/*
 * TimeZone.getDefault() is read once, at construction, so a later change to the default zone does
 * not affect an existing converter.
 */
package com.ralreno.jcfx.serializables.xstream;

import java.util.TimeZone;

/**
 * 日期转换：按本地时区写成 yyyy-MM-dd HH:mm:ss.SSS，读取时也接受 yyyy-MM-dd HH:mm:ss 和 yyyy-MM-dd
 */
public class DateConverter extends com.thoughtworks.xstream.converters.basic.DateConverter {

    public DateConverter() {
        super("yyyy-MM-dd HH:mm:ss.SSS", new String[] { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd" }, TimeZone.getDefault());
    }
}

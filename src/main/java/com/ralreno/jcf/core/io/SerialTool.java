package com.ralreno.jcf.core.io;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.InputStream;
import java.util.HashMap;

/**
 * 序列化工具类
 */
public class SerialTool implements Serial {

    /**
     * Static, so every new SerialTool replaces the XStream used by all existing instances.
     */
    private static XStream x = null; //Xstream包提供序列化

    public SerialTool() {
        //初始化
        x = new XStream(new DomDriver("UTF-8"));
        XStream.setupDefaultSecurity(x);
        // Beyond the XStream defaults, only classes under com.ralreno packages may be read back;
        // other types fail in fromXML.
        x.allowTypesByWildcard(new String[] { "com.ralreno.**" });
        // 类名按本框架的类加载器解析(XStream的jar可能由上级类加载器加载)
        x.setClassLoader(SerialTool.class.getClassLoader());
    }

    /**
     * 反序列化字符串
     */
    public Object Deserializate(String str) {
        // Registered on each call, so ROOT elements become HashMap here, and later toXML writes
        // HashMap as ROOT.
        x.alias("ROOT", HashMap.class);
        return x.fromXML(str);
    }

    /**
     * 反序列化输入流
     */
    public Object Deserializate(InputStream input) {
        return x.fromXML(input);
    }

    /**
     * 序列化为字符串
     */
    public String Serializate(Object o) {
        return x.toXML(o);
    }
    
    public <T> T Deserializate(String str,Class<T> c){
    	// Unlike the single-argument overload, this one does not register the ROOT alias itself.
    	Object rtn = x.fromXML(str);
    	return c.cast(rtn);
    }

}

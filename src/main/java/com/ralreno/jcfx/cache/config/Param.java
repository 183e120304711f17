/*
 * JAXB binding for one name/value entry, shared by engine and item params. The name attribute is
 * required in the schema, while value is optional and stays null when omitted, which toString
 * prints as name=null.
 */
package com.ralreno.jcfx.cache.config;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * 缓存配置参数：&lt;param name="" value=""/&gt;
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "param")
public class Param {

    @XmlAttribute(required = true)
    protected String name;

    @XmlAttribute
    protected String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }
}

/*
 * Gives every ISerializable operation a default body that returns null, so a subclass such as
 * JdkSerializable or XStreamSerializable overrides only the formats it supports and inherits null
 * for the rest.
 */
package com.ralreno.jcfx.serializables;

public abstract class AbstractSerializable implements ISerializable {

    @Override
    public byte[] serialize2Byte(Object obj) {
        return null;
    }

    @Override
    public String serialize2Xml(Object obj) {
        return null;
    }

    @Override
    public String serialize2Json(Object obj) {
        return null;
    }

    @Override
    public <T> T deSerializeFromByte(byte[] bytes) {
        return null;
    }

    @Override
    public <T> T deSerializeFromXml(String xml) {
        return null;
    }

    @Override
    public <T> T deSerializeFromJson(String json) {
        return null;
    }
}

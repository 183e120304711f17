/*
 * Contract for turning an object into bytes, XML or JSON and back; each deserializer returns the
 * caller's inferred type through an unchecked cast.
 */
package com.ralreno.jcfx.serializables;

public interface ISerializable {

    public byte[] serialize2Byte(Object obj);

    public String serialize2Xml(Object obj);

    public String serialize2Json(Object obj);

    public <T> T deSerializeFromByte(byte[] bytes);

    public <T> T deSerializeFromXml(String xml);

    public <T> T deSerializeFromJson(String json);

}

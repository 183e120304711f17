/*
 * Serializes with XStream in three forms: a binary token stream, plain XML, and JSON through a
 * second XStream built on the Jettison driver. The constructor adds com.ralreno.** to the types
 * each instance permits when reading. The byte and XML paths register a DateConverter on the
 * shared xs before each call. The JSON instance never gets one. Both XStream instances belong to
 * the object and are shared by all of its calls.
 */
package com.ralreno.jcfx.serializables.xstream;

import com.ralreno.jcfx.serializables.AbstractSerializable;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.binary.BinaryStreamReader;
import com.thoughtworks.xstream.io.binary.BinaryStreamWriter;
import com.thoughtworks.xstream.io.json.JettisonMappedXmlDriver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XStreamSerializable extends AbstractSerializable {

    private final Logger logger   = LoggerFactory.getLogger(getClass());

    private XStream      xs;
    private XStream      xs_json;

    public XStreamSerializable() {
        xs = new XStream();
        // Jettison maps between JSON text and XStream's XML events, so toXML and fromXML on this
        // instance write and read JSON.
        xs_json = new XStream(new JettisonMappedXmlDriver());
        xs.allowTypesByWildcard(new String[] { "com.ralreno.**" });
        xs_json.allowTypesByWildcard(new String[] { "com.ralreno.**" });
    }

    @Override
    public byte[] serialize2Byte(Object obj) {
        logger.debug("执行 XStreamSerializable.serialize2Byte  将对象序列化 为二进制");
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Registered on xs before marshalling so dates in the graph go through DateConverter; the
        // XML path and both reverse paths do the same.
        xs.registerConverter(new DateConverter());
        // The binary writer produces XStream's own token format, which deSerializeFromByte reads
        // back with BinaryStreamReader.
        xs.marshal(obj, new BinaryStreamWriter(bos));
        return bos.toByteArray();
    }

    @Override
    public String serialize2Xml(Object obj) {
        logger.debug("执行 XStreamSerializable.serialize2Xml  将对象序列化 为XML");
        xs.registerConverter(new DateConverter());
        return xs.toXML(obj);
    }

    @Override
    public String serialize2Json(Object obj) {
        logger.debug("执行 XStreamSerializable.serialize2Json  将对象序列化 为JSON");
        // No DateConverter is registered on xs_json, so dates use XStream's default conversion in
        // JSON.
        return xs_json.toXML(obj);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T deSerializeFromByte(byte[] bytes) {
        logger.debug("执行 XStreamSerializable.deSerializeFromByte  将二进制反序列化");
        ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
        BinaryStreamReader bsr = new BinaryStreamReader(bis);
        xs.registerConverter(new DateConverter());
        Object obj = xs.unmarshal(bsr);
        return (T) obj;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T deSerializeFromXml(String xml) {
        logger.debug("执行 XStreamSerializable.deSerializeFromXml  将XML反序列化");
        xs.registerConverter(new DateConverter());
        // Registers the same DateConverter that serialize2Xml uses, so dates written there are
        // read back the same way.
        return (T) xs.fromXML(xml);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T deSerializeFromJson(String json) {
        logger.debug("执行 XStreamSerializable.deSerializeFromJson  将JSON反序列化");
        return (T) xs_json.fromXML(json);
    }

}

/*
 * Serializes to bytes with Java object streams and to JSON with fastjson, and passes XML work to
 * an XStreamSerializable created in the constructor. JSON output carries each object's class name,
 * and the static block adds the com.ralreno. prefix to fastjson's global accept list, which
 * governs which type names found in parsed JSON may be instantiated. A null argument to either
 * JSON method returns null.
 */
package com.ralreno.jcfx.serializables.jdk;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.ralreno.jcfx.serializables.AbstractSerializable;
import com.ralreno.jcfx.serializables.xstream.XStreamSerializable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JdkSerializable extends AbstractSerializable {

    private final Logger logger                = LoggerFactory.getLogger(getClass());

    private XStreamSerializable xss;

    static {
        // Runs once, when the class loads, and changes the process-wide ParserConfig, so it also
        // affects any other fastjson parsing in the same JVM.
        ParserConfig.getGlobalInstance().addAccept("com.ralreno.");
    }

    public JdkSerializable() {
        xss = new XStreamSerializable();
    }

    @Override
    public byte[] serialize2Byte(Object obj) {
        logger.debug("执行 JdkSerializable.serialize2Byte  将对象序列化 为二进制");
        ObjectOutputStream oos = null;
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            // Every object in the graph must be Serializable; a NotSerializableException is an
            // IOException and is rethrown as a RuntimeException.
            oos.writeObject(obj);
        } catch (IOException e) {
            throw new RuntimeException("BinarySerializable.serialize 序列化出错!", e);
        } finally {
            try {
                oos.close();
                baos.close();
            } catch (IOException e) {
            }
        }
        // Read after the close above, which flushes the object stream's buffered data into baos;
        // ByteArrayOutputStream keeps its contents after being closed.
        return baos.toByteArray();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T deSerializeFromByte(byte[] bytes) {
        logger.debug("执行 JdkSerializable.deSerializeFromByte  将二进制反序列化");
        Object obj = null;
        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
        try {
            // Reads one object. An empty array fails while the stream header is read, which is an
            // IOException and becomes a RuntimeException.
            ObjectInputStream ois = new ObjectInputStream(bais);
            obj = ois.readObject();
            return (T) obj;
        } catch (IOException e) {
            throw new RuntimeException("BinarySerializable.deSerialize 反序列化 流读取 出错!", e);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException("BinarySerializable.deSerialize 反序列化 对象不存在 !", e);
        }
    }

    @Override
    public String serialize2Xml(Object obj) {
        return xss.serialize2Xml(obj);
    }

    @Override
    public String serialize2Json(Object obj) {
        if(obj == null) {
            return null;
        }
        // WriteClassName adds an "@type" entry holding the class name, which lets parsing rebuild
        // the original type.
        return JSON.toJSONString(obj, SerializerFeature.WriteClassName);
    }

    @Override
    public <T> T deSerializeFromXml(String xml) {
        return xss.deSerializeFromXml(xml);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T deSerializeFromJson(String json) {
        if(json == null) {
            return null;
        }
        // SupportArrayToBean lets a JSON array fill a bean's fields by position; without a type
        // entry the result is a generic JSON object, array or plain value.
        Object obj = JSON.parse(json, Feature.SupportArrayToBean);
        return (T) obj;
    }

}

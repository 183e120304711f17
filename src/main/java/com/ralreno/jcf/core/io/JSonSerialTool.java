/*
 * Implements Serial with net.sf.json: writing uses JSONSerializer.toJSON, reading uses toJSON then
 * toJava, and the stream overload always throws AppException.
 */
package com.ralreno.jcf.core.io;

import com.ralreno.jcf.core.exception.AppException;
import net.sf.json.JSON;
import net.sf.json.JSONSerializer;

import java.io.InputStream;

/**
 * json序列化工具类
 */
public class JSonSerialTool implements Serial {

    public String Serializate(Object obj) {
        return JSONSerializer.toJSON(obj).toString();
    }

    public Object Deserializate(String str) {
        JSON json = JSONSerializer.toJSON(str);
        return JSONSerializer.toJava(json);
    }

    public Object Deserializate(InputStream input) {
        throw new AppException("json映射,该方法废弃!");
    }

	public <T> T Deserializate(String str, Class<T> c) {
		Object rtn = Deserializate(str);
		// Class.cast throws ClassCastException if the converted object is not an instance of c; a
		// null result passes through.
		return c.cast(rtn);
	}
}

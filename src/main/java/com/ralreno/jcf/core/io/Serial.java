package com.ralreno.jcf.core.io;

import java.io.InputStream;

/**
 * 序列器接口类
 */
public interface Serial {
    /**
     * 序列化
     * @param obj 待序列化的对象
     * @return 序列化字符串
     */
    String Serializate(Object obj);

    /**
     * 反序列化
     * @param str 序列话数据
     * @return 反序列后对象
     */
    Object Deserializate(String str);

    /**
     * 根据流反序列化对象。
     * @param input 输入流
     * @return 反序列后对象
     */
    Object Deserializate(InputStream input);
    
    /**
     * 反序列化
     * @param <T> 目标类型
     * @param str 序列化数据
     * @param c 数据对应的类
     * @return 构建的对象
     */
    <T> T Deserializate(String str,Class<T> c);
}

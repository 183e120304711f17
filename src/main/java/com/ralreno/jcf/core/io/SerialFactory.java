package com.ralreno.jcf.core.io;

/**
 * 序列化工厂
 */
public class SerialFactory {
    //存储序列化的实例，multithread
    private static Serial instance = new SerialTool();

    //存储序列化的实例，multithread
    private static Serial jsonInstance = new JSonSerialTool();

    /**
     * 从工厂获得序列化工具
     * @return Serial
     */
    public static Serial getInstance() {
        // Both tools are created once when the class loads, and every caller shares the same
        // instance.
        return instance;
    }

    /**
     * 从工厂获得序列化工具 [json]
     * @return Serial
     */
    public static Serial getJsonInstance() {
        return jsonInstance;
    }
}

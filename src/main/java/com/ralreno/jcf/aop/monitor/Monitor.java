/*
 * Base class for timed monitoring records. It holds begin and end times, a nesting level with its
 * indent, an error code and message, and a type marker. Subclasses supply the name, path, text
 * form and unregistration. register publishes the record through JMXUtil under getName. A static
 * flag, seeded from JCFConstants.DEBUG and shared by all records, turns monitoring on or off for
 * the whole process.
 */
package com.ralreno.jcf.aop.monitor;

import com.ralreno.jcf.JCFConstants;
import com.ralreno.jcf.jmx.JMXUtil;

import java.util.Date;

/**
 * 监控信息 统一父类
 *
 */
public abstract class Monitor {
    private static boolean MONITOR = JCFConstants.DEBUG;// 取JCF本地调试模式

    public abstract String getName();

    public abstract String getPath();

    public abstract void unregister();

    protected abstract String localToString();

    protected long beginTime;
    /**
     * -1 marks a record that has not ended yet. getDuration and getEndTimeStr both check for it.
     */
    protected long endTime = -1;
    protected int level = 1;
    protected String errCode = "000000";
    protected String errMsg = "";
    protected String pre = "";

    protected String name = "";
    protected String path = "";

    protected String monitorType = "1";

    public void register() {
        JMXUtil.register(this, getName());
    }

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getDuration() {
        // While endTime is still -1, the first call sets it to now, so later calls return the same
        // duration. Example: begin 1000 and now 1250 gives 250, and endTime stays 1250 from then
        // on.
        if (endTime < 0) {
            endTime = System.currentTimeMillis();
        }
        return endTime - beginTime;
    }

    public String getBeginTimeStr() {
        return JMXUtil.dateToStr(new Date(beginTime));
    }

    public String getEndTimeStr() {
        if (endTime < 0)
            return "-1";
        return JMXUtil.dateToStr(new Date(endTime));
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
        // Each call adds two spaces per level to the existing indent and does not reset it. So
        // level 2 gives four spaces, and a second call with 2 gives eight.
        for (int i = 0; i < level; i++) {
            pre = pre + "  ";
        }

    }

    public String getMonitorType() {
        return monitorType;
    }

    public void setMonitorType(String type) {
        this.monitorType = type;
    }

    /**
     * Appends one indented name=value line; the subclasses build their text forms from these
     * lines.
     */
    protected void proStr(String name, String value, StringBuilder sb) {
        sb.append("\n").append(pre);
        sb.append(name).append("=").append(value);
    }

    public static void openMonitor() {
        MONITOR = true;
    }

    public static void closeMonitor() {
        MONITOR = false;
    }

    public static boolean isMonitor() {
        return MONITOR;
    }
}

/*
 * JMX interface exposing a MonitorSql's timing, SQL text, type label and error fields as read-only
 * attributes.
 */
package com.ralreno.jcf.aop.monitor;

/**
 * 监控信息SQLJMX接口
 *
 */
public interface MonitorSqlMBean {
    public long getBeginTime();

    public long getEndTime();

    public String getSqlType();

    public String getSql();

    public long getDuration();

    public String getBeginTimeStr();

    public String getEndTimeStr();

    public String getErrCode();

    public String getErrMsg();
}

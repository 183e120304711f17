/*
 * JMX interface exposing a MonitorCom's timing, bean name, error fields and database label as
 * read-only attributes.
 */
package com.ralreno.jcf.aop.monitor;

/**
 * 监控信息JMX接口
 *
 */
public interface MonitorComMBean {

    public long getBeginTime();

    public long getEndTime();

    public String getBeanName();

    public long getDuration();

    public String getBeginTimeStr();

    public String getEndTimeStr();

    public String getErrCode();

    public String getErrMsg();

    public String getDbLabel();

}

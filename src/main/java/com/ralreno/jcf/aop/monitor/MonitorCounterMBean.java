/*
 * JMX interface exposing MonitorCounter's names, counts, and minimum, maximum and total response
 * times as read-only attributes.
 */
package com.ralreno.jcf.aop.monitor;

public interface MonitorCounterMBean {
    public String getBeanName();

    public String getMethodName();

    public int getNumInvocations();

    public int getNumFaults();

    public long getMinResponseTime();

    public long getMaxResponseTime();

    public long getTotalResponseTime();
}

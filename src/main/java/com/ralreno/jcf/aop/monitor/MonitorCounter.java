/*
 * Running totals for one bean method: call and fault counts plus minimum, maximum and total
 * response time. They are exposed over JMX, and an average is derived from them.
 */
package com.ralreno.jcf.aop.monitor;

/**
 * 监控信息JMXCOUNTER封装类
 *
 */
public class MonitorCounter implements MonitorCounterMBean {
    private String beanName;
    private String methodName;

    private int numInvocations = 0;

    private int numFaults = 0;

    /**
     * Starts at a large sentinel so that the first add replaces it. With no samples, the getter
     * returns the sentinel.
     */
    private long minResponseTime = 999999999;

    private long maxResponseTime = 0;

    private long totalResponseTime = 0;

    public String getBeanName() {
        return beanName;
    }

    public void setBeanName(String beanName) {
        this.beanName = beanName;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public int getNumInvocations() {
        return numInvocations;
    }

    public void addNumInvocations() {
        ++numInvocations;
    }

    public int getNumFaults() {
        return numFaults;
    }

    public void addNumFaults() {
        ++numFaults;
    }

    public long getMinResponseTime() {
        return minResponseTime;
    }

    public long getMaxResponseTime() {
        return maxResponseTime;
    }

    public long getAvgResponseTime() {
        // Integer average: a total of 25 over 2 calls gives 12. With zero calls it returns 0
        // instead of dividing by zero.
        if (numInvocations == 0) {
            return 0;
        }
        return totalResponseTime / numInvocations;
    }

    public long getTotalResponseTime() {
        return totalResponseTime;
    }

    /**
     * add does not increase numInvocations. The average divides the total by that count, so both
     * must be updated together.
     */
    public void add(long responseTime) {
        if (minResponseTime > responseTime) {
            minResponseTime = responseTime;
        }
        if (maxResponseTime < responseTime) {
            maxResponseTime = responseTime;
        }
        totalResponseTime = totalResponseTime + responseTime;

    }
}

/*
 * Record of one SQL statement run inside a MonitorCom call. It has monitorType 2, a type code that
 * selects the ibatis or ijdbc label, the statement text and its parameter object. Name and path
 * come from the owning MonitorCom, so monitorCom must be set before register, getName, getPath or
 * unregister; MonitorCom.add sets it first. toString gives a one-line summary, while localToString
 * builds a detailed block.
 */
package com.ralreno.jcf.aop.monitor;

import com.ralreno.jcf.JCFConstants;
import com.ralreno.jcf.jmx.JMXUtil;

/**
 * 监控信息sql封装类
 *
 */
public class MonitorSql extends Monitor implements MonitorSqlMBean {
    private MonitorCom monitorCom;
    // 1 为 ibatis，其他为 ijdbc
    private int type;
    private String sql;
    private Object parameterObject;

    public int getType() {
        return type;
    }

    public MonitorSql() {
        setMonitorType("2");
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSql() {
        return sql;
    }

    public void setSql(String sql) {
        // Null or empty SQL is stored as sql_is_null. Text over 200 characters keeps its first 188
        // characters plus ..., for 191 in all.
        if (null == sql || "".equals(sql)) {
            this.sql = "sql_is_null";
            return;
        }
        if (sql.length() > 200)
            this.sql = sql.substring(0, 188).concat("...");
        else
            this.sql = sql;
    }

    public Object getParameterObject() {
        return parameterObject;
    }

    public void setParameterObject(Object parameterObject) {
        this.parameterObject = parameterObject;
    }

    public MonitorCom getMonitorCom() {
        return monitorCom;
    }

    public void setMonitorCom(MonitorCom monitorCom) {
        this.monitorCom = monitorCom;
    }

    @Override
    public String getSqlType() {
        // Any type other than the ibatis constant is labelled ijdbc, including the default 0.
        return (type == JCFConstants.MONITOR_SQL_TYPE_IBATIS ? "ibatis" : "ijdbc");
    }

    @Override
    public String getName() {
        // Not cached: each call rebuilds the name from the parent's name and the calling thread's
        // id, so it matches the registered name only when read on the same thread.
        return monitorCom.getName() + ",sql=" + getSqlType() + "-" + beginTime
                + "-" + Thread.currentThread().getId();
    }

    @Override
    public String getPath() {
        return monitorCom.getPath();
    }

    public void unregister() {
        JMXUtil.unregister(getName());
    }

    public String toString() {
        return simpleToString();
    }

    @Override
    protected String localToString() {
        StringBuilder sb = new StringBuilder();
        sb.append("\n").append(pre).append("=========SQL ")
                .append(this.getSql()).append(" BEGIN============");
        proStr("sql", this.getSql(), sb);
        proStr("sqlType", this.getSqlType(), sb);
        proStr("type", "" + this.getType(), sb);
        proStr("beginTimeStr", this.getBeginTimeStr(), sb);
        proStr("endTimeStr", this.getEndTimeStr(), sb);
        proStr("beginTime", "" + this.getBeginTime(), sb);
        proStr("endTime", "" + this.getEndTime(), sb);
        proStr("duration", "" + this.getDuration() + "(ms)", sb);

        proStr("errCode", this.getErrCode(), sb);
        proStr("errMsg", this.getErrMsg(), sb);
        sb.append("\n").append(pre).append("=========SQL ")
                .append(this.getSql()).append(" END  ============");
        return sb.toString();
    }

    private String simpleToString() {
        StringBuilder sb = new StringBuilder();
        sb.append("\n").append(pre).append("=========SQL ")
                .append(this.getSql() + ":");
        // Reading the duration sets endTime to now if the statement has not ended yet.
        sb.append(" duration=" + this.getDuration() + "(ms)");
        if (null != parameterObject) {
            sb.append(" parameterObject=" + parameterObject.toString());
        } else {
            sb.append(" parameterObject=null");
        }
        return sb.toString();
    }

}

/*
 * JMX-visible record of one bean method call, forming a tree. Child calls go in coms and SQL
 * statements in sqls; each SQL gets level+1 and is registered as it is added. preMc links to the
 * calling record, and getName and getPath build on it, so a parent's values are fixed once a child
 * reads them. toString walks the tree and prints the bean block, then its SQLs, then its child
 * calls, each indented by its level.
 */
package com.ralreno.jcf.aop.monitor;

import com.ralreno.jcf.jmx.JMXUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 监控信息JMX封装类
 *
 */
public class MonitorCom extends Monitor implements MonitorComMBean {

    private String beanClassName;
    private String beanName;
    private String method;
    private String dbLabel;// 连接点(LABEL)
    private Object[] paras;

    private MonitorCom preMc;
    private MonitorCom currMc;
    private List<MonitorSql> sqls = new ArrayList<MonitorSql>();
    private List<MonitorCom> coms = new ArrayList<MonitorCom>();

    public String getBeanClassName() {
        return beanClassName;
    }

    public void setBeanClassName(String beanClassName) {
        this.beanClassName = beanClassName;
        // beanName is the simple name after the last dot, so com.x.OrderService gives
        // OrderService. Null, empty, or a name ending in a dot gives noName.
        if (beanClassName != null && beanClassName.length() > 0) {
            this.beanName = beanClassName.substring(beanClassName
                    .lastIndexOf('.') + 1);
        } else {
            this.beanName = beanClassName;
        }
        if (this.beanName == null || this.beanName.length() < 1) {
            this.beanName = "noName";
        }
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getDbLabel() {
        return dbLabel;
    }

    public void setDbLabel(String dbLabel) {
        this.dbLabel = dbLabel;
    }

    public List<MonitorSql> getSqls() {
        return sqls;
    }

    public void setSqls(List<MonitorSql> sqls) {
        this.sqls = sqls;
    }

    public MonitorCom getPreMc() {
        return preMc;
    }

    public void setPreMc(MonitorCom preMc) {
        this.preMc = preMc;
    }

    public MonitorCom getCurrMc() {
        return currMc;
    }

    public void setCurrMc(MonitorCom currMc) {
        this.currMc = currMc;
    }

    public Object[] getParas() {
        return paras;
    }

    public void setParas(Object[] paras) {
        this.paras = paras;
    }

    public void add(MonitorSql sql) {
        sql.setLevel(level + 1);
        sqls.add(sql);
        sql.setMonitorCom(this);
        sql.register();
    }

    public List<MonitorCom> getComs() {
        return coms;
    }

    public void setComs(List<MonitorCom> coms) {
        this.coms = coms;
    }

    /**
     * Unlike the SQL add, this sets no level, parent link or registration on the child; those are
     * left to the caller.
     */
    public void add(MonitorCom com) {
        coms.add(com);
    }

    public void setBeanName(String beanName) {
        this.beanName = beanName;
    }

    @Override
    public String getBeanName() {
        return beanName;
    }

    @Override
    public String getName() {
        // The name is computed once and cached. Later changes to preMc, level, beanName, beginTime
        // or method do not change it, and it keeps the thread id of whoever first read it.
        if (null != name && !"".equals(name)) {
            return name;
        }
        StringBuilder sb = new StringBuilder();
        if (null != preMc) {
            sb.append(preMc.getName());// 前缀必须有
        }
        // Example: level 1, beanName OrderService, beginTime 1000, thread 7, method save and no
        // parent gives ,beanName1=OrderService-1000-7,method1=save. A child's name starts with
        // this string.
        sb.append(",beanName").append(level).append("=").append(beanName)
                .append("-").append(beginTime).append("-")
                .append(Thread.currentThread().getId()).append(",method")
                .append(level).append("=").append(method);
        name = sb.toString();
        return name;
    }

    @Override
    public String getPath() {
        // Cached like name. Parent paths are chained with ||, for example
        // OrderService.save||OrderDao.query.
        if (null != path && !"".equals(path)) {
            return path;
        }
        StringBuilder sb = new StringBuilder();
        if (null != preMc) {
            sb.append(preMc.getPath()).append("||");
        }
        sb.append(beanName).append(".").append(method);
        path = sb.toString();
        return path;
    }

    public void unregister() {
        // When JMX monitoring is off, nothing is unregistered, not even the children.
        if (!JMXUtil.isJmxMonitor()) {
            return;
        }

        // The whole subtree is unregistered depth-first, then this record under its cached name.
        for (int i = 0; i < sqls.size(); i++) {
            sqls.get(i).unregister();
        }
        for (int i = 0; i < coms.size(); i++) {
            coms.get(i).unregister();
        }
        JMXUtil.unregister(getName());
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("\n").append(pre).append("=========BEAN ")
                .append(this.getBeanName()).append(" BEGIN============");
        sb.append(localToString());
        for (int i = 0; i < sqls.size(); i++) {
            sb.append(sqls.get(i).toString());
        }
        for (int i = 0; i < coms.size(); i++) {
            sb.append(coms.get(i).toString());
        }
        sb.append("\n").append(pre).append("=========BEAN ")
                .append(this.getBeanName()).append(" END  ============");
        return sb.toString();
    }

    protected String localToString() {
        StringBuilder sb = new StringBuilder();

        proStr("beanName", this.getBeanName(), sb);
        proStr("beanClassName", this.getBeanClassName(), sb);
        proStr("method", this.getMethod(), sb);
        // dbLabel is printed only when it is set. The duration call below also fixes endTime if
        // the call has not ended.
        if (this.getDbLabel() != null && !"".equals(this.getDbLabel()))
            proStr("dbLabel", this.getDbLabel(), sb);

        proStr("beginTimeStr", this.getBeginTimeStr(), sb);
        proStr("endTimeStr", this.getEndTimeStr(), sb);
        proStr("beginTime", "" + this.getBeginTime(), sb);
        proStr("endTime", "" + this.getEndTime(), sb);
        proStr("duration", "" + this.getDuration() + "(ms)", sb);

        proStr("errCode", this.getErrCode(), sb);
        proStr("errMsg", this.getErrMsg(), sb);

        return sb.toString();
    }
}

package com.ralreno.jcf.aop.log;

import com.ralreno.jcf.aop.monitor.MonitorCom;

/**
 * 系统日志接口 用于业务自己定义监控数据落盘逻辑
 *
 */
public interface ISysLog {

    /**
     * 用于记录日志
     *
     */
    public void log(MonitorCom com);

}

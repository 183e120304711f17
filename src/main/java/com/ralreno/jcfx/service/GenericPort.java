/*
 * Implements Port by parsing the input string into an MBean, choosing the service name, and
 * handing the call to ServiceHelper.callService.
 */
package com.ralreno.jcfx.service;

import com.ralreno.jcfx.dt.MBean;
import com.ralreno.jcfx.rest.ServiceHelper;
import com.ralreno.jcfx.util.ErrorHelper;

/**
 * 服务端口支持类
 */
public class GenericPort implements Port {

    /**
     * 服务端口
     */
    @Override
    public String callService(String serviceName, String pin) {
        MBean bean = new MBean(pin);
        String sn = serviceName;
        // A null or empty name falls back to the "serviceName" header carried inside the payload
        // itself.
        if(null==sn||"".equals(sn)){
            sn=bean.getHeaderStr("serviceName");
        }
        MBean result = ServiceHelper.callService(sn, bean);
        if (null == result) {
            // A null result becomes ErrorHelper's output for code "000000" with an empty message,
            // so the caller gets a string instead of null.
            return ErrorHelper.process("000000", "").toString();
        }
        return result.toString();
    }

}

/*
 * Contract through which a callback exposes its return code and return message as strings.
 */
package com.ralreno.jcfx.log.e2e.inter;

public interface ICallBack {

    public String getRetCode();

    public String getRetMsg();
    
}

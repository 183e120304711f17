/*
 * Maps a return code plus optional inputs to a ReturnErrorMsgBean.
 */
package com.ralreno.jcfx.error;

import com.ralreno.jcfx.dt.ReturnErrorMsgBean;

public interface ThirdPartyErrorMsg {

  public ReturnErrorMsgBean getReturnErrorMsg(String returnCode, Object...input);

}

/*
 * Turns a return code into a ReturnErrorMsgBean by choosing a channel and a parameter string and
 * passing both to the injected IErrCodeMsg. The channel and parameters come from the varargs only
 * when the second element is a LinkedHashMap. Otherwise the parameters stay null and the channel
 * comes from the current request bean.
 */
package com.ralreno.jcfx.error.impl;

import com.ralreno.jcfx.dt.DataBus;
import com.ralreno.jcfx.dt.MBean;
import com.ralreno.jcfx.dt.ReturnErrorMsgBean;
import com.ralreno.jcfx.error.IErrCodeMsg;
import com.ralreno.jcfx.error.ThirdPartyErrorMsg;
import com.ralreno.jcfx.util.StringUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 
 *
 * 第三方错误信息实现类，通过 IErrCodeMsg 获取错误码提示信息
 */

public class ThirdFileErrMsgImpl implements ThirdPartyErrorMsg {
  
	private static final String DEFAULT_CHANNEL = "101";
	private static final String CHANNEL = "CHANNEL";
	/**
	 * Must be set through the setter before getReturnErrorMsg runs, because it is called without a
	 * null check.
	 */
	private com.ralreno.jcfx.error.IErrCodeMsg retCodeCacheImpl;

  public IErrCodeMsg getRetCodeCacheImpl() {
	return retCodeCacheImpl;
}

public void setRetCodeCacheImpl(IErrCodeMsg retCodeCacheImpl) {
	this.retCodeCacheImpl = retCodeCacheImpl;
}

@Override
public ReturnErrorMsgBean getReturnErrorMsg(String returnCode, Object... para) {
    String channel = null;
    String paras = null;
    // Fewer than two arguments, or a second argument that is not a LinkedHashMap, skips this
    // block.
    if(para.length > 1 && para[1] instanceof LinkedHashMap) {
      //入参请求头信息
      if(!StringUtil.isEmptyOrNull((String)para[0])) {
        channel = (String)para[0];
      }
      //para 参数
      Map<String,String> paraMap =(LinkedHashMap<String,String>)para[1];
      // The values are joined with the backtick the IErrCodeMsg readers split on, e.g. {a=1,b=2}
      // gives "1`2"; an empty map gives "".
      paras = "";
      for(Map.Entry<String,String> entry:paraMap.entrySet()){
        paras += entry.getValue()+"`";
      }
      if(paras.length() > 0) paras = paras.substring(0, paras.length()-1);
      
    }
    // No channel given: the request's CHANNEL, else CHANNEL_TYPE, else the default channel.
    if(channel == null){
    	MBean mbean = DataBus.getMBean();
    	channel =mbean==null?null: mbean.getBodyStr(CHANNEL);
    	channel = (channel==null&&mbean!=null)?mbean.getBodyStr("CHANNEL_TYPE"):channel;
    }
	channel = StringUtil.isEmptyOrNull(channel) ? DEFAULT_CHANNEL : channel;

    // With RetCodeCacheImpl, msg can be null when the text needs parameters and none were given.
    // The return message and the user message both get this same value.
    String msg = retCodeCacheImpl.getPromptMsg(returnCode, channel, paras);
    ReturnErrorMsgBean returnErrorMsgBean = new ReturnErrorMsgBean();
    returnErrorMsgBean.setReturnMsg(msg);
    returnErrorMsgBean.setUserMsg(msg);
    returnErrorMsgBean.setPromptMsg(null);
    return returnErrorMsgBean;
  }
}

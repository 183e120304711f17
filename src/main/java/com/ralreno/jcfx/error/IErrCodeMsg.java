package com.ralreno.jcfx.error;

/**
 * <p>
 * Description: 错误码相关操作
 * </p>
 *
 *
 */
public interface IErrCodeMsg {

  //接收错误码、系统代码，返回提示信息
  //实现类应对系统代码为null或在错误码表中未配置的，取全局配置的提示信息
  public String getPromptMsg(String errorCode,String systemCode,String input);

}

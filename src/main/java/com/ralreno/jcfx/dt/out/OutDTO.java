/*
 * Base for outbound DTOs: a subclass turns itself into an MBean in encode, and toJson adds to that
 * result the status fields kept here (return code, messages, prompt), the header of the MBean held
 * by DataBus and the local IP. The ParamDesc annotations feed the lazily built ParamVo that the
 * path and print methods read; setParamVo supplies one ahead of time.
 */
package com.ralreno.jcfx.dt.out;

import com.ralreno.jcf.service.DTO;
import com.ralreno.jcfx.anno.ConsType;
import com.ralreno.jcfx.anno.ParamDesc;
import com.ralreno.jcfx.anno.support.ParamUtils;
import com.ralreno.jcfx.anno.support.ParamVo;
import com.ralreno.jcfx.dt.DataBus;
import com.ralreno.jcfx.dt.MBean;
import com.ralreno.jcfx.dt.RuleMsgBean;
import com.ralreno.jcfx.util.NetUtil;
import com.ralreno.jcfx.util.StringUtil;

import java.util.List;
import java.util.Map;

public abstract class OutDTO extends DTO {
	
	/**
	 * The defaults describe a successful reply, with code "0" and messages "OK"; a subclass or
	 * caller overrides them through the setters before calling toJson.
	 */
	@ParamDesc(path = "ROOT.BODY.RETURN_CODE", cons = ConsType.CT001, len = "17", desc = "错误编码", type = "String", memo = "正确为0,否则为错误")
	private String returnCode = "0";

	@ParamDesc(path = "ROOT.BODY.RETURN_MSG", cons = ConsType.CT001, len = "128", desc = "营业厅提示信息", type = "String", memo = "无异常为OK")
	private String returnMsg = "OK";

	@ParamDesc(path = "ROOT.BODY.USER_MSG", cons = ConsType.CT001, len = "128", desc = "用户提示信息", type = "String", memo = "无异常为OK")
	private String userMsg = "OK";

	@ParamDesc(path = "ROOT.BODY.DETAIL_MSG", cons = ConsType.CT001, len = "128", desc = "程序报错信息", type = "String", memo = "无异常为OK")
	private String detailMsg = "OK";
	
	@ParamDesc(path = "ROOT.BODY.PROMPT_MSG", cons = ConsType.CT001, len = "128", desc = "引导信息", type = "String", memo = "无异常为OK")
	private String promptMsg = "";
	
	/**
	 * Built from the concrete class on the first call to getPathByProperName, print or printExcel,
	 * then reused.
	 */
	private ParamVo pvo;
	
	/**
	 * 将DTO转为MBean
	 * @return
	 */
	public abstract MBean encode();
	
	public String getPathByProperName(Class<?> clazz,String properName){
		if(null==pvo){
			pvo = ParamUtils.procDto(this.getClass());
		}
		return pvo.getPathByProperName(clazz, properName);
	}
	
	public String getPathByProperName(String properName){
		return getPathByProperName(this.getClass(), properName);
	}
	
	public String print(){
		if(null==pvo){
			pvo = ParamUtils.procDto(this.getClass());
		}
		return pvo.toString();
	}
	
	public String printExcel(){
		if(null==pvo){
			pvo = ParamUtils.procDto(this.getClass());
		}
		return pvo.toExcel();
	}
	
	public void setParamVo(ParamVo pvo){
		this.pvo = pvo;
	}
	
	public String toJson(){
		MBean mb = encode();
		Object outData = mb.getBodyObject("OUT_DATA");
		// When encode put no OUT_DATA entry in the body, the whole body is moved under OUT_DATA in
		// a fresh MBean, so the status fields set below sit beside the payload rather than mixed
		// into it.
		if(null == outData){
			MBean tmp = new MBean(); 
			tmp.setBody("OUT_DATA",mb.getBody());
			mb = tmp;
		}
		if(DataBus.getMBean()!=null){
			MBean tmpBusBean = DataBus.getMBean();
			mb.setHeader(tmpBusBean.getHeader());
		}
		
		mb.setBody("RETURN_CODE", this.returnCode);
		mb.setBody("RETURN_MSG", this.returnMsg);
		mb.setBody("USER_MSG", this.userMsg);
		mb.setBody("DETAIL_MSG", this.detailMsg);
		String localIp = NetUtil.getLocalHost();
		mb.setBody("RUN_IP",localIp);
		
		// Prompt texts from rule data are joined, each followed by a space, and empty ones are
		// skipped; for example, messages "A", "" and "B" give "A B ". The field is replaced only
		// when at least one text was found, and the new value stays on this object after the call.
		Map<String,Object> ruleMap = DataBus.getRuleData();
		if(null!=ruleMap){
			Object o = ruleMap.get("RULE_PROMPT_DATA");
			if(null!=o&&o instanceof List){
				@SuppressWarnings("unchecked")
				List<RuleMsgBean> promptList = (List<RuleMsgBean>)o;
				String promptMsgtmp = "";
				for(RuleMsgBean ruleMsgBean : promptList){
					if(StringUtil.isEmptyOrNull(ruleMsgBean.getReturnMsg())){
						continue;
					}
					promptMsgtmp = promptMsgtmp.concat(ruleMsgBean.getReturnMsg()).concat(" ");
				}
				if(!"".equals(promptMsgtmp)){
					this.promptMsg = promptMsgtmp;
				}
			}
		}
		
		mb.setBody("PROMPT_MSG",this.promptMsg);
		return mb.toString();
	}

	public String getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}

	public String getReturnMsg() {
		return returnMsg;
	}

	public void setReturnMsg(String returnMsg) {
		this.returnMsg = returnMsg;
	}

	public String getUserMsg() {
		return userMsg;
	}

	public void setUserMsg(String userMsg) {
		this.userMsg = userMsg;
	}

	public String getDetailMsg() {
		return detailMsg;
	}

	public void setDetailMsg(String detailMsg) {
		this.detailMsg = detailMsg;
	}

	public String getPromptMsg() {
		return promptMsg;
	}

	public void setPromptMsg(String promptMsg) {
		this.promptMsg = promptMsg;
	}

}

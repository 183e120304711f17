package com.ralreno.jcfx.error;

import com.ralreno.jcfx.dt.MBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Test stand-in for the return-message service (return.msg.service.name, Spring bean
 * "returnMsgSvc"): answers OUT_DATA.RETURNMSGLIST with the texts of the codes it knows; a
 * rule-list query names its codes joined by "|".
 */
public class ReturnMsgDemo {

	public String qryReturnMsg(String in) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (String code : new MBean(in).getBodyStr("RETURN_CODE").split("\\|")) {
			Map<String, String> m = new HashMap<String, String>();
			m.put("RETURN_CODE", code);
			m.put("RETURN_MSG", "营业厅：" + code + " ${NAME}");
			m.put("USER_MSG", "用户：" + code);
			m.put("PROMPT_MSG", "引导：" + code);
			list.add(m);
		}
		MBean out = new MBean();
		out.setBody("OUT_DATA.RETURNMSGLIST", list);
		return out.toString();
	}
}

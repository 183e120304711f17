package com.ralreno.jcfx.error;

import com.ralreno.jcf.core.exception.BusiException;
import com.ralreno.jcf.core.exception.RuleException;
import com.ralreno.jcfx.dt.MBean;
import com.ralreno.jcfx.dt.RuleMsgBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers every call with the business exception the request names: BODY.CODE (codes joined by
 * "|" give a RuleException with one rule each), parameters NAME and NUM, BODY.WRAP=1 wraps it.
 */
public class ErrDemoImpl implements IErrDemo {

	@Override
	public String raise(String in) {
		MBean mb = new MBean(in);
		Map<String, String> para = new LinkedHashMap<String, String>();
		para.put("NAME", mb.getBodyStr("NAME"));
		para.put("NUM", mb.getBodyStr("NUM"));
		String[] codes = mb.getBodyStr("CODE").split("\\|");
		RuntimeException e = new BusiException(codes[0], "业务异常 ${NAME}", para);
		if (codes.length > 1) {
			List<RuleMsgBean> rules = new ArrayList<RuleMsgBean>();
			for (String code : codes) {
				RuleMsgBean rule = new RuleMsgBean();
				rule.setReturnCode(code);
				rule.setReturnMsg("规则 " + code);
				rule.setParam(para);
				rules.add(rule);
			}
			e = new RuleException(codes[0], "规则校验不通过", para, rules);
		}
		if ("1".equals(mb.getBodyStr("WRAP"))) {
			e = new IllegalStateException(e);
		}
		throw e;
	}
}

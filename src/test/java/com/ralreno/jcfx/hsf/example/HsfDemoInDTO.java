/*
 * Request DTO for both example methods; decode copies BODY.NAME and BODY.SERVICE out of the MBean,
 * the same paths its @ParamDesc annotations give for describing and checking the request.
 */
package com.ralreno.jcfx.hsf.example;

import com.ralreno.jcfx.anno.ConsType;
import com.ralreno.jcfx.anno.ParamDesc;
import com.ralreno.jcfx.dt.MBean;
import com.ralreno.jcfx.dt.in.InDTO;

public class HsfDemoInDTO extends InDTO {
	private static final long serialVersionUID = 1L;

	@ParamDesc(path = "ROOT.BODY.NAME", cons = ConsType.QUES, len = "32", desc = "name", memo = "")
	private String name;

	@ParamDesc(path = "ROOT.BODY.SERVICE", cons = ConsType.QUES, len = "128", desc = "esb name to relay to", memo = "")
	private String service;

	public void decode(MBean mbean) {
		name = mbean.getBodyStr("NAME");
		service = mbean.getBodyStr("SERVICE");
	}

	public String getName() {
		return name;
	}

	public String getService() {
		return service;
	}
}

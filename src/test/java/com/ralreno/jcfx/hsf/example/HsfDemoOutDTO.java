/*
 * Reply DTO with one text; encode puts it into a new MBean through setResult under TEXT, the field
 * its annotation describes at ROOT.BODY.OUT_DATA.TEXT.
 */
package com.ralreno.jcfx.hsf.example;

import com.ralreno.jcfx.anno.ConsType;
import com.ralreno.jcfx.anno.ParamDesc;
import com.ralreno.jcfx.dt.MBean;
import com.ralreno.jcfx.dt.out.OutDTO;

public class HsfDemoOutDTO extends OutDTO {

	@ParamDesc(path = "ROOT.BODY.OUT_DATA.TEXT", cons = ConsType.CT001, len = "4000", desc = "reply text", memo = "")
	private String text;

	public HsfDemoOutDTO(String text) {
		this.text = text;
	}

	public MBean encode() {
		MBean mb = new MBean();
		mb.setResult("TEXT", text);
		return mb;
	}
}

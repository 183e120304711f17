/*
 * Input DTO for the order query example. decode copies body field PHONE_NO of the request bean
 * into phoneNo, and ParamDesc describes that field as an 11-character item.
 */
package com.ralreno.example.dto;

import com.ralreno.jcfx.anno.ConsType;
import com.ralreno.jcfx.anno.ParamDesc;
import com.ralreno.jcfx.dt.MBean;
import com.ralreno.jcfx.dt.in.InDTO;

public class OrderQryInDTO extends InDTO {
	private static final long serialVersionUID = 1L;

	@ParamDesc(path = "PHONE_NO", cons = ConsType.CT001, len = "11", desc = "手机号码", memo = "")
	private String phoneNo;

	@Override
	public void decode(MBean mbean) {
		phoneNo = mbean.getBodyStr("PHONE_NO");
	}

	public String getPhoneNo() {
		return phoneNo;
	}
}

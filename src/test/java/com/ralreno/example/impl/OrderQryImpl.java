/*
 * Implements the two order query methods on DTOs. ParamTypes maps each method name to its input
 * DTO class, its output DTO class and a display name.
 */
package com.ralreno.example.impl;

import com.ralreno.example.dto.OrderQryInDTO;
import com.ralreno.example.dto.OrderQryOutDTO;
import com.ralreno.example.inter.IOrderQry;
import com.ralreno.jcfx.anno.ParamType;
import com.ralreno.jcfx.anno.ParamTypes;
import com.ralreno.jcfx.dt.in.InDTO;
import com.ralreno.jcfx.dt.out.OutDTO;

@ParamTypes({
		@ParamType(m = "query", c = OrderQryInDTO.class, oc = OrderQryOutDTO.class, srvCnName = "订单查询"),
		@ParamType(m = "cancel", c = OrderQryInDTO.class, oc = OrderQryOutDTO.class, srvCnName = "订单撤单") })
public class OrderQryImpl implements IOrderQry {

	@Override
	public OutDTO query(InDTO in) {
		OrderQryOutDTO out = new OrderQryOutDTO();
		// The input is cast to OrderQryInDTO, so the caller must supply that class. For example,
		// phone 13900000000 gives ORD-13900000000, and a null phone gives ORD-null.
		out.setOrderId("ORD-" + ((OrderQryInDTO) in).getPhoneNo());
		return out;
	}

	@Override
	public OutDTO cancel(InDTO in) {
		// cancel answers an empty DTO with no order id set.
		return new OrderQryOutDTO();
	}
}

/*
 * Output DTO for the order query example. encode builds a new bean that holds only the order id.
 */
package com.ralreno.example.dto;

import com.ralreno.jcfx.anno.ConsType;
import com.ralreno.jcfx.anno.ParamDesc;
import com.ralreno.jcfx.dt.MBean;
import com.ralreno.jcfx.dt.out.OutDTO;

import java.util.List;

public class OrderQryOutDTO extends OutDTO {
	private static final long serialVersionUID = 1L;

	@ParamDesc(path = "ORDER_ID", cons = ConsType.CT001, len = "20", desc = "订单号", memo = "")
	private String orderId;

	@ParamDesc(path = "NOTES", cons = ConsType.STAR, len = "", desc = "备注", memo = "")
	private List<? extends CharSequence> notes;

	@Override
	public MBean encode() {
		MBean mb = new MBean();
		// The dotted path places ORDER_ID under OUT_DATA in the body. A null orderId, as cancel
		// leaves it, is passed on unchanged.
		mb.setBody("OUT_DATA.ORDER_ID", orderId);
		return mb;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
}

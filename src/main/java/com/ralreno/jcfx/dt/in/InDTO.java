/*
 * Base for inbound DTOs: a subclass fills its fields from an MBean in decode, the source MBean can
 * be kept through setMbean, and the parameter description (a RootParamVo) is built lazily from the
 * concrete class on first use unless one was supplied through setParamVo.
 */
package com.ralreno.jcfx.dt.in;

import com.ralreno.jcf.service.DTO;
import com.ralreno.jcfx.anno.support.ParamUtils;
import com.ralreno.jcfx.anno.support.RootParamVo;
import com.ralreno.jcfx.dt.MBean;

public abstract class InDTO extends DTO {
	private static final long serialVersionUID = 1L;

	private MBean mbean;

	private RootParamVo pvo;
	/**
	 * 将MBean转为对象DTO
	 * 
	 * @param mbean
	 */
	public abstract void decode(MBean mbean);

	public MBean getMbean() {
		return mbean;
	}

	public void setMbean(MBean mbean) {
		this.mbean = mbean;
	}

	public void setParamVo(RootParamVo pvo) {
		this.pvo = pvo;
	}

	/**
	 * Builds the description from getClass() only when none is set, so later calls and the path
	 * and print methods reuse the same instance.
	 */
	public RootParamVo getParamVo() {
		if (null == pvo) {
			pvo = ParamUtils.procDto(this.getClass());
		}
		return pvo;
	}

	public String getPathByProperName(Class<?> clazz, String properName) {
		if (null == pvo) {
			pvo = ParamUtils.procDto(this.getClass());
		}
		return pvo.getPathByProperName(clazz, properName);
	}

	public String getPathByProperName(String properName) {
		return getPathByProperName(this.getClass(), properName);
	}

	public String print() {
		if (null == pvo) {
			pvo = ParamUtils.procDto(this.getClass());
		}
		return pvo.toString();
	}

	public String printExcel() {
		if (null == pvo) {
			pvo = ParamUtils.procDto(this.getClass());
		}
		return pvo.toExcel();
	}
}

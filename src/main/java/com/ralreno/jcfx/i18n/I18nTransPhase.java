/*
 * Each constant carries a lower-case code returned by getCode. Nothing here maps a code back to a
 * constant.
 */
package com.ralreno.jcfx.i18n;

/**
 * 翻译转换阶段，配置项 i18n.transPhase 取其编码
 *
 */
public enum I18nTransPhase {

	/** SQL节点转码 */
	SQL("sql"),

	/** Service节点转码 */
	SERVICE("service");

	private final String code;

	private I18nTransPhase(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}

/*
 * The three fields are set only by the constructor and have no setters, so an entry does not
 * change after it is created. Null arguments are stored as given.
 */
package com.ralreno.jcfx.i18n;

import java.io.Serializable;

/**
 * 国际化数据：语言、编码、翻译值
 *
 */
public class I18nBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String language;

	private String code;

	private String value;

	public I18nBean(String language, String code, String value) {
		this.language = language;
		this.code = code;
		this.value = value;
	}

	public String getLanguage() {
		return language;
	}

	public String getCode() {
		return code;
	}

	public String getValue() {
		return value;
	}
}

/*
 * Source of i18n data: loadData returns the I18nBean entries to load.
 */
package com.ralreno.jcfx.i18n;

import java.util.List;

/**
 * 国际化数据源配置 
 *
 */
public interface I18nConfig {

	public List<I18nBean> loadData();
}

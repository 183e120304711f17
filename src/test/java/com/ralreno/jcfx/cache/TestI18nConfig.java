package com.ralreno.jcfx.cache;

import com.ralreno.jcfx.i18n.I18nBean;
import com.ralreno.jcfx.i18n.I18nConfig;

import java.util.Arrays;
import java.util.List;

/**
 * The business app's translations for the cache test mode (modecache).
 */
public class TestI18nConfig implements I18nConfig {

	@Override
	public List<I18nBean> loadData() {
		return Arrays.asList(new I18nBean("en", "hello", "Hello"), new I18nBean("zh_CN", "hello", "你好"),
				new I18nBean("en", "bye", "Bye"), new I18nBean("en", "later", "Later"));
	}
}

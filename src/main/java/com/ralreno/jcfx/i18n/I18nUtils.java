/*
 * Translates "{[code]}" tags in service output and reports which processing phase translation runs
 * in. The public i18nTranslate takes the language from the LANG header of the current DataBus
 * message and passes it to the private overload, which looks up each tag through the
 * I18nDataOperate bean. The two phase checks compare TRANS_PHASE with the codes of I18nTransPhase,
 * and only when I18N_ENABLED is set.
 */
package com.ralreno.jcfx.i18n;

import com.ralreno.jcf.context.LocalContextFactory;
import com.ralreno.jcfx.dt.DataBus;
import com.ralreno.jcfx.dt.MBean;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class I18nUtils {
	public static String i18nTranslate( String serviceContent ) {
		String lang = "";
		MBean mb = DataBus.getMBean();
		if(null != mb){
			Map tmpHeadMap = mb.getHeader();
			lang = (String) tmpHeadMap.get("LANG");
			if(null == lang) lang = "";
		}
		return i18nTranslate(lang, serviceContent);
		
	}

	/*
	 * 根据语言环境与传入的服务结果进行国际化，内部调用，不外部调用
	 * @para lang 语言  如zh-cn
	 * @para serviceContent 服务字符串 如{[butCN]}{[butCN]}tester
	 * */
	private static String i18nTranslate( String lang, String serviceContent ) {
		I18nDataOperate bean = LocalContextFactory.getInstance().getSpringWebContext().getBean( I18nDataOperate.class);
		String i18nResult = "";
		String key = "";

		//以{[]}模板匹配花括号里面的值
		Pattern regex = Pattern.compile("\\{\\[([^{}\\[\\]]*)\\]\\}");
		Matcher matcher = regex.matcher(serviceContent);
		//遍历寻找Code编码:Key位置，尝试从本地缓存找到对应的Name:Value
		while (matcher.find()) {
			String tag = matcher.group(0); //{[utCN]}
			String code = matcher.group(1); //utCN
			//国际化取值拼装 前缀 并使用CACH_KEY_SPLIT分隔
			key = lang + I18nConstants.CACH_KEY_SPLIT + code;
			//从缓存查询数据
			i18nResult = bean.getI18nName(key);

			// Before the local cache has loaded, getI18nName returns its notice text, which is
			// non-null and so replaces the tag.
			if (null != i18nResult)	 //如果没有找到，i18nResult=null，则不替换
			serviceContent = serviceContent.replace(tag, i18nResult);
			}

		return serviceContent;
	}
	//SQL节点转码
	public static boolean isI18nTranPhaseForSql(){
		boolean flag  = false;
		if(I18nConstants.I18N_ENABLED){
			String transPhase = I18nConstants.TRANS_PHASE;
			// True only when translation is enabled and TRANS_PHASE equals the SQL code exactly.
			if( transPhase.equals( I18nTransPhase.SQL.getCode() ) ){
				flag = true;
			}
		}
		return flag;
	}
	//Service 节点进行转化
	public static boolean isI18nTranPhaseForService(){
		boolean flag  = false;
		if(I18nConstants.I18N_ENABLED){
			String transPhase = I18nConstants.TRANS_PHASE;
			if( transPhase.equals( I18nTransPhase.SERVICE.getCode() ) ){
				flag = true;
			}
		}
		return flag;
	}
	
	
}

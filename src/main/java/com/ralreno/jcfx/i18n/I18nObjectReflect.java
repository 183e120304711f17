/*
 * Replaces "{[code]}" tags inside strings with translations for the current request's language.
 * process rewrites the String values of a Map in place; for any other object it rewrites the
 * object's own declared String fields through ReflectUtil. processString does the same for a
 * single string and returns the result. Each tag is looked up through the I18nDataOperate bean,
 * using the LANG header of the DataBus message, and I18nTagUtils locates and replaces the tags.
 */
package com.ralreno.jcfx.i18n;

import com.ralreno.jcf.context.LocalContextFactory;
import com.ralreno.jcfx.dt.DataBus;
import com.ralreno.jcfx.dt.MBean;
import com.ralreno.jcfx.i18n.reflect.ReflectUtil;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.Map;

public class I18nObjectReflect {
	
	public static void process( Object object ) {
		// Only the map's values change; keys and non-String values are left as they are.
		if(object instanceof Map){
			processMap(object);
		}else{
			processObj(object);
		}
	}
	
	private static void processMap(Object object){
		  Map entrySetMap = (Map) object;
		  Iterator<Map.Entry<String, Object>> entryKeyIterator = entrySetMap.entrySet().iterator();
		  while (entryKeyIterator.hasNext()) {
			  Map.Entry<String, Object> e = entryKeyIterator.next();
			  Object value = e.getValue();
			  if(value instanceof String){
				  String fieldValue =(String)value;
		            // Each pass resolves the first tag, replaces all its occurrences, then looks
		            // again. The first tag without a non-blank translation stops the loop and
		            // stays in place, along with every later tag. For example, "{[a]}-{[b]}" with
		            // a mapped to "A" and b unknown ends as "A-{[b]}".
		            while(I18nTagUtils.hasI18nTag(fieldValue)){
		                int start = I18nTagUtils.getFirstPrefix(fieldValue);
		                int end = I18nTagUtils.getFirstSubfix(fieldValue);
		                String key = I18nTagUtils.getI18nKey(fieldValue, start, end);
		                
		                String targetValue = getValueByKeyAndLanguage(key);
		                if(targetValue != null && targetValue.trim().length() > 0){
		                	fieldValue = I18nTagUtils.replaceKeyToValue(fieldValue, start, end, key, targetValue);
		                }else{
		                    break;
		                }
		            }
		            // setValue writes through the entry, so the caller's own map is modified.
		            e.setValue(fieldValue);
			  }
		  }
	}
		
	
	private static void processObj(Object object){
        Class<?> clazz = object.getClass();
        // getDeclaredFields returns only the fields declared in this class, not inherited ones.
        Field[] fields = clazz.getDeclaredFields();
        if(fields!=null&&fields.length>0){
            for(int i=0;i<fields.length;i++){
                Field field = fields[i];
                if(isStringType(field)){
                    String fieldName = field.getName();
                    String fieldValue = (String)ReflectUtil.getFieldValue(object, fieldName, String.class);
                    while(I18nTagUtils.hasI18nTag(fieldValue)){
                        int start = I18nTagUtils.getFirstPrefix(fieldValue);
                        int end = I18nTagUtils.getFirstSubfix(fieldValue);
                        String key = I18nTagUtils.getI18nKey(fieldValue, start, end);
                        
                        String targetValue = getValueByKeyAndLanguage(key);
                        if(targetValue != null && targetValue.trim().length() > 0){
                            fieldValue = I18nTagUtils.replaceKeyToValue(fieldValue, start, end, key, targetValue);
                        }else{
                            break;
                        }
                    }
                    // The value is written back even when no tag changed it, including null.
                    ReflectUtil.setFieldValue(object, fieldName, String.class, fieldValue);
                }
           }
        }
        return ;
	}
	
	public static String processString( Object object ) {
		// A non-String argument throws ClassCastException; null comes back unchanged because
		// hasI18nTag is false for null.
		String fieldValue = (String)object;
        while(I18nTagUtils.hasI18nTag(fieldValue)){
            int start = I18nTagUtils.getFirstPrefix(fieldValue);
            int end = I18nTagUtils.getFirstSubfix(fieldValue);
            String key = I18nTagUtils.getI18nKey(fieldValue, start, end);
            
            String targetValue = getValueByKeyAndLanguage(key);
            if(targetValue != null && targetValue.trim().length() > 0){
            	fieldValue = I18nTagUtils.replaceKeyToValue(fieldValue, start, end, key, targetValue);
            }else{
                break;
            }
        }
        return fieldValue;
	}
	
	private static boolean isStringType(Field field){
        String className = field.getType().getName();
        if(className == String.class.getName()){
            return true;
        }else{
            return false;
        }
    }
	
	/**
	 * The parameter is the tag's code. With no message, or no LANG header, the language part is
	 * empty and the key becomes just CACH_KEY_SPLIT + code. The bean is fetched from the Spring
	 * web context on every call.
	 */
	private static String getValueByKeyAndLanguage(String value){
		String lang = "";
		MBean mb = DataBus.getMBean();
		if(null != mb){
			Map tmpHeadMap = mb.getHeader();
			lang = (String) tmpHeadMap.get("LANG");
			if(null == lang) lang = "";
		}
		
		String key = lang + I18nConstants.CACH_KEY_SPLIT + value;
		I18nDataOperate bean = LocalContextFactory.getInstance().getSpringWebContext().getBean( I18nDataOperate.class);
		return bean.getI18nName(key);
	}
}

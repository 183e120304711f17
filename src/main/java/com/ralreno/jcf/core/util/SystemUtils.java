/*
 * Loads the jcf, ijdbc and busi properties bundles once at class initialization into static maps,
 * and answers key lookups from them in the order busi, jcf, ijdbc. The dynamic lookups fall back
 * to the dynconfig file and then the e2e file. getDynmicMap re-reads those from the classpath only
 * when the file's last-modified time has grown, tracked in FILE_LAST_MODIFY_TIME. decryptPwd
 * handles values prefixed with {JAVA} or {DES}: getMap only checks that such values can be
 * processed and keeps the raw text, while getDynmicMap stores the processed result. All state is
 * static and shared across threads.
 */
package com.ralreno.jcf.core.util;

import com.ralreno.jcf.core.exception.SysException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 获取系统参数：可从配置文件中读取变量
 * <li>读取配置参数可以支持手动读取、并动态监控文件变化，动态刷新配置参数
 */
public class SystemUtils {
    private static final Log log = LogFactory.getLog(SystemUtils.class);

    /**
     * Shared instance through which decryptPwd handles values carrying the {DES} prefix.
     */
    private static final ChnDes cd = new ChnDes();

    /**
     * Locale suffix such as "_zh_CN", fixed once in the static block from the default locale and
     * appended to base names by getDynmicMap; a later change of the default locale is not
     * reflected.
     */
    private static final String localPropFileSuffix;
    /**
     * Filled once by the static block and never reloaded; getMap returns an empty map on any
     * failure, so these are non-null after initialization.
     */
    private static Map prop, dbProp, busiProp;
    //dynconfig参数的内存缓存
    private static Map dynProp = new ConcurrentHashMap();//TODO 动态加载，并发时可能有问题
    /**
     * Holds the processed values of the e2e file as written by getDynmicMap; as with dynProp, keys
     * dropped from the file are removed on the next reload.
     */
    private static Map e2eProp = new ConcurrentHashMap();//e2e set 
    private static String DEFAULT_CONFIG_FILE = "jcf";
    private static String DB_CONFIG_FILE = "ijdbc";
    private static String BUSI_CONFIG_FILE = "busi";
    /**
     * Keyed by the file name actually resolved, e.g. "dynconfig_zh_CN.properties" or
     * "dynconfig.properties", with that file's last-modified millis at its last load; an entry is
     * dropped when the file is not found, so a file that reappears counts as new and is loaded.
     */
    private static Map<String , Long> FILE_LAST_MODIFY_TIME = new ConcurrentHashMap<String , Long>(); //记录动态文件最后修改时间 

    private static String E2E_CONFIG_FILE="e2e";//e2e file
    private static String DYN_CONFIG__FILE="dynconfig";//动态可以刷新的配置文件
    
    static {
        //三个资源文件:jcf，ijdbc，busi
        prop = getMap(DEFAULT_CONFIG_FILE);
        dbProp = getMap(DB_CONFIG_FILE);
        busiProp=getMap(BUSI_CONFIG_FILE);//此处相当于业务配置参数
        // An empty base name yields only the suffix, e.g. "_zh_CN"; the getMap calls above do not
        // use it, but every getDynmicMap call does, so it must be set before any dynamic lookup.
        localPropFileSuffix = SystemUtils.getLocalPropFileName("");
    }

    private SystemUtils() {
    }

    /**
     * 返回某配置文件(手工加载)的键值对列表
     *     <li>read file by local language and region
     *     解析配置文件内容
     *     <li>校验加密参数能否解密:例如DES，java自定义加密类
     *     <li>no need to monitor changes for config file，get changeable parameter from dynconig.propreties readed by memory dynProp
     * @param resourceFileName
     */
    public static HashMap getMap(String resourceFileName) {
        // ResourceBundle picks the variant for the default locale; each value is trimmed and
        // passed through decryptPwd purely as a check, while the trimmed raw text is what gets
        // stored.
        try {
            ResourceBundle bundle = ResourceBundle.getBundle(resourceFileName);
            //读取系统语言
            if (log.isDebugEnabled()) {
                log.debug("local language is [" + bundle.getLocale().getDisplayLanguage() + "]");
            }
            Enumeration keys = bundle.getKeys();
            HashMap map = new HashMap();
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                String value = bundle.getString(key);
                value = (value == null ? "" : value.trim());
                try {
                	//校验加密参数能否正常解密，存入的仍是原值
                    decryptPwd(value);
                } catch (Exception e) {
                    // This exception is caught by the outer catch below, so one value that cannot
                    // be processed makes the whole file come back as an empty map rather than a
                    // partial one.
                    throw new SysException("处理key=" + key + ";value=" + value + "发生错误！", e);
                }
                map.put(key, value);
            }
            if (log.isInfoEnabled()) {
                log.info("SystemUtils: read " + resourceFileName + ".properties");
            }
            return map;
        } catch (Throwable t) {
            log.error("SystemUtils: read " + resourceFileName + ".properties error: " + t.getMessage());
        }
        return new HashMap();
    }

    /**
     * 动态加载资源文件，并实现动态监测参数文件变化
     * <li>文件修改时间变化时重新读取，设置新值到map中
     * 但是resouces路径下各配置文件可以随时修改的
     * @param resourceFileName dynconfig、e2e
     * @param outCurrMap  dynProp e2eProp
     */
    public static void getDynmicMap(String resourceFileName, Map outCurrMap) {
    	// Tries the locale-specific file first: "dynconfig" with suffix "_zh_CN" gives
    	// "dynconfig_zh_CN.properties", then "dynconfig.properties". The first one found is
    	// watched through its file timestamp and loaded into outCurrMap only when that timestamp
    	// is newer than the recorded one.
    	InputStream is = null;
    	String propFileName = null;
        try {
        	propFileName = resourceFileName.concat(localPropFileSuffix).concat(".properties");
            ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
            URL url = classLoader.getResource(propFileName);
            String path = null;
            if (url != null) {
                // Decodes percent escapes in the URL path so File can open paths containing
                // non-ASCII characters.
                path = java.net.URLDecoder.decode(url.getPath());//解决中文路径问题
            }
            Long lastmodify = null;
            if (path != null) {//本地语言的文件存在
                //监测文件内容变化
                File fp = new File(path);
                lastmodify = fp.lastModified();
            } else {//使用不带语言后缀的默认文件
            	// The localized file is absent, so any timestamp recorded under its name is
            	// cleared.
            	if (null != FILE_LAST_MODIFY_TIME) {
            		FILE_LAST_MODIFY_TIME.remove(propFileName);
            	}
            	propFileName = resourceFileName.concat(".properties");
                url = classLoader.getResource(resourceFileName.concat(".properties"));
                if (url != null) {
                    path = java.net.URLDecoder.decode(url.getPath());//解决中文路径问题
                }
                if (path != null) {
                	//监测文件内容变化
                	File fp = new File(path);
                	lastmodify = fp.lastModified();
                } else if (null != FILE_LAST_MODIFY_TIME) {
            		FILE_LAST_MODIFY_TIME.remove(propFileName);
            	}
            }
            
            //动态文件可监测：文件时间戳有变化，则刷新内存new map和old map
            //文件修改时间一样--返回 文件变化，则获取文件内容
            if (lastmodify == null) return;
            if (null != FILE_LAST_MODIFY_TIME) {
            	Long beforeLastmodify = FILE_LAST_MODIFY_TIME.get(propFileName);
            	//文件相同
            	if (null != beforeLastmodify && lastmodify <= beforeLastmodify) {
            		return;
            	}
            }
    
            //开始加载动态文件内容
            synchronized(SystemUtils.class) {
            	Long beforeLastmodify = FILE_LAST_MODIFY_TIME.get(propFileName);
            	if (null != beforeLastmodify && lastmodify <= beforeLastmodify) {
            		return;
            	}
            	FILE_LAST_MODIFY_TIME.put(propFileName, lastmodify);
                Properties prop = new Properties();
                //查找当前语言的属性文件
                is = new FileInputStream(path);
                prop.load(is);
    
                Set<String> oldKeys = null;
                if (null == outCurrMap) {
                	outCurrMap = new ConcurrentHashMap();
                } else {
                	//拷贝旧keys 
                	oldKeys = new HashSet<String>();
                	// Snapshot of the existing keys so entries missing from the new file can be
                	// removed: old keys {a, b} and a file with {a, c} end as {a, c}.
                	oldKeys.addAll(outCurrMap.keySet());
                }
                Iterator<Map.Entry<Object, Object>> it = prop.entrySet().iterator();
                while (it.hasNext()) {
                	Map.Entry<Object, Object> entry = it.next();
                	String key = (String) entry.getKey();
                	String value = (String) entry.getValue();
                	// Unlike getMap, the processed value is stored; a failure here stops the loop
                	// after earlier keys were already updated, and is only logged.
                	outCurrMap.put(key, decryptPwd(value));
                }
                //动态参数减少，则删除不存在的参数
                if (null != oldKeys) {
                	Set<Object> newKeys = prop.keySet();
                	oldKeys.removeAll(newKeys);
                	for (String key : oldKeys) {
                		outCurrMap.remove(key);
                	}
                }
            }
        } catch (Throwable t) {
            log.error("SystemUtils: read " + propFileName + "error: " + t.getMessage());
        } finally {
        	// The stream is opened only inside the lock, and it is closed here on every path,
        	// including the early returns.
        	if (null != is) {
        		try {
        			is.close();
        		} catch (IOException ioe) {}
        	}
        }
    }
    
    /**
     * 根据当前系统的语言和地域生成配置文件名
     * @param baseName 属性文件的基名称或资源包的名称
     * @return baseName_语言_国家
     */
    public static String getLocalPropFileName(String baseName) {
        Locale local = java.util.Locale.getDefault();
        // Base "jcf" under locale zh_CN gives "jcf_zh_CN"; a locale without a country gives
        // "jcf_en_".
        return baseName.concat("_").concat(local.getLanguage()).concat("_").concat(local.getCountry());
    }
    /**
     * 从资源文件中读取配置参数(通过手动加载，与作为变量属性加载(servlet加载配置参数)不同)
     * @param sourceFile：资源文件名
     * @param key 参数名
     * @return 配置参数值
     */
    public static String getConfig(String sourceFile, String key) {
    	// Lookup goes through ResourceBundle, which caches bundles and throws
    	// MissingResourceException for an absent key; the value is returned untrimmed.
    	ResourceBundle bundle = ResourceBundle.getBundle(sourceFile);//读取全部参数到内存
    	String value = bundle.getString(key);
        if (log.isInfoEnabled()) {
            log.info("Read config in " + sourceFile + " '" + key + "' = " + value);
        }
        return value;
    }
    /**
     * 从内存中读取配置参数
     * <li>依次从busiProp、prop、dbProp三集合中获取配置参数
     * @param key
     * @return
     */
    public static String getConfigByMap(String key) {
    	//通过手工加载配置文件读取的属性，读取一次，进行内存映射
        String value = (String) busiProp.get(key);
        // The maps are consulted in turn, busi, jcf, then ijdbc, and the first non-null value
        // wins, so a key present in both busi and jcf returns busi's value; null means no map has
        // the key.
        if (value != null) {
            return value.trim();
        }
       
    	
        value = (String) prop.get(key);
        if (value != null) {
            return value.trim();
        }
        value = (String) dbProp.get(key);
        if (value != null) {
            return value.trim();
        }
        return value;
    }
    //先取静态参数，取不到再读取可动态刷新的dynconfig和e2e文件
    public static String getDynConfigByMap(String key) {
    	//1.先从内存中取
    	String value = getConfigByMap(key);
    	// A value found in the static maps returns without touching any file. Otherwise each call
    	// checks dynconfig's timestamp, and the e2e file is checked and possibly reloaded only
    	// when dynconfig lacks the key.
    	if (value != null) {
    		return value;
    	}
    	//2.取动态文件
    	getDynmicMap(DYN_CONFIG__FILE,dynProp);
        value = dynProp == null ? null : (String) dynProp.get(key);
        if (value != null) {
            return value.trim();
        }
        //3.取E2E设置参数文件
        getDynmicMap(E2E_CONFIG_FILE,e2eProp);
        value = e2eProp == null ? null : (String) e2eProp.get(key);
        if (value != null) {
        	return value.trim();
        }
        return value;
    }
    public static String getConfigByMap(String key, String defaultValue) {
        // An empty string counts as missing, so a line "key=" in a file yields defaultValue.
        String value = getConfigByMap(key);
        if (null == value || "".equals(value)) {
            return defaultValue;
        }
        return value;
    }
    
    public static String getDynConfigByMap(String key, String defaultValue) {
        // Tries the static maps first, then the dynamic files; an empty or absent result gives
        // defaultValue.
        String value = getConfigByMap(key);
        if (null != value && !"".equals(value)) {
            return value;
        }
        value = getDynConfigByMap(key);
        if (null == value || "".equals(value)) {
            return defaultValue;
        }
        return value;
    }
    public static Integer getDynConfigByMapInt(String key, int defaultValue) {
    	 String value = "";
    	 try {
    		 // A NumberFormatException from either parse is logged and yields defaultValue, e.g.
    		 // "12a" gives the default; looked-up values are already trimmed, so " 12" parses as
    		 // 12.
    		 value = getConfigByMap(key);
             if (null != value && !"".equals(value)) {
                 return Integer.parseInt(value);
             }
             value = getDynConfigByMap(key);
             if (null == value || "".equals(value)) {
                 return defaultValue;
             }
             return Integer.parseInt(value);
         } catch (NumberFormatException e) {
             log.error("key=" + key + ",value=" + value + " parse int error! " + e.getMessage());
         }
         return defaultValue;
    }
    
    public static Integer getConfigByMapInt(String key, int defaultValue) {
        String value = getConfigByMap(key);
        if (null != value && !"".equals(value)) {
	        try {
	            // Only the static maps are consulted; an unparsable value is logged and the
	            // default returned.
	            return Integer.parseInt(value);
	        } catch (NumberFormatException e) {
	            log.error("key=" + key + ",value=" + value + " parse int error! " + e.getMessage());
	        }
        }
        return defaultValue;
    }
    
    public static boolean getConfigByMapBoolean(String key, boolean defaultValue) {
        String value = getConfigByMap(key);
        if (null != value && !"".equals(value)) {
        	try {
	            // Boolean.parseBoolean never throws; only "true" in any case gives true, so "yes"
	            // or "1" returns false rather than defaultValue.
	            return Boolean.parseBoolean(value);
        	} catch (Exception e) {
        		log.error("key=" + key + ",value=" + value + " parse boolean error: " + e.getMessage());
        	}
        }
        return defaultValue;
    }
    
    public static boolean getDynConfigByMapBoolean(String key, boolean defaultValue) {
        String value = "";
        try {
	        value = getConfigByMap(key);
	        if (null != value && !"".equals(value)) {
	            // As in the static variant, any non-empty value other than "true" yields false
	            // instead of the default.
	            return Boolean.parseBoolean(value);
	        }
	        value = getDynConfigByMap(key);
	        if (null == value || "".equals(value)) {
	            return defaultValue;
	        }
	        return Boolean.parseBoolean(value);
        } catch (Exception e) {
        	log.error("key=" + key + ",value=" + value + " parse boolean error: " + e.getMessage());
        }
        return defaultValue;
    }
    
    /**
     * 直接从jcf配置文件读取配置参数，每次调用都重新获取ResourceBundle
     * @param key
     * @return 配置参数值
     */
	public static String getConfigByFile(String key) {
		// Reads the jcf bundle through ResourceBundle instead of the prop map filled at start-up;
		// getBundle's own cache still applies, and an absent key throws MissingResourceException.
		ResourceBundle bundle = ResourceBundle.getBundle(DEFAULT_CONFIG_FILE);
		String value = bundle.getString(key);
		if (log.isInfoEnabled()) {
			log.info("Read config '" + key + "' = " + value);
		}
		if (value != null) {
			return value.trim();
		}
		return value;
	}

    /**
     * 对配置文件中读取的参数进行解密处理
     * <li>{JAVA}前缀使用自定义ConfigPro类取值，{DES}前缀使用DES解密
     * @param value
     * @return 解密后的配置参数值
     * @throws Exception
     */
    public static String decryptPwd(String value) throws Exception {
        // Prefixes are matched case-insensitively on an upper-cased copy, while the remainder is
        // cut from the original, so a class name keeps its case. "{java}a.b.Pwd" loads a.b.Pwd
        // through its no-argument constructor, casts it to ConfigPro and returns its value().
        // "{DES}xyz" returns cd.decrypt("xyz"), and anything else is returned unchanged. A null
        // value throws NullPointerException.
        String tmpValue = value.toUpperCase();
        String rtnValue = "";
        if (tmpValue.startsWith("{JAVA}")) {
            ConfigPro cp = (ConfigPro) Class.forName(value.substring(6)).newInstance();
            rtnValue = cp.value();
        } else if (tmpValue.startsWith("{DES}")) {
        	rtnValue = cd.decrypt(value.substring(5));
        } else {
            rtnValue = value;
        }
        return rtnValue;
    }

    public static void main(String[] args) {
        System.out.println("DefaultDataSourceName=" + getConfigByMap("DefaultDataSourceName"));
    }
}

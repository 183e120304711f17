/*
 * Finds the application root directory once and caches it in a static field. The root comes from
 * where App's own class file or jar lies, or callers set it directly with setAppPath. A web flag
 * can also be recorded through setWebMark.
 */
package com.ralreno.jcf.core;

import com.ralreno.jcf.core.exception.AppException;
import com.ralreno.jcf.core.util.Path;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 功能:应用相关
 */
public class App {
	
	/**
	 * 是否web环境部署
	 */
	private static boolean isWeb = false;
	
	private static Log log = LogFactory.getLog(App.class);
	
	/**
	 * Stays null until pressAppPath resolves it or setAppPath sets it, so getAppPath resolves the
	 * path only while nothing has been stored.
	 */
	private static String appPath = null;
	
	private static synchronized void pressAppPath(){
		
		// Checked again inside the lock, so a thread that waited here keeps the first thread's
		// result instead of resolving again.
		if(null != appPath) return;
		
		String path = Path.getPathFromClass(App.class);
		if(log.isDebugEnabled()) log.debug("appPath class file path : "+path);
		if(null == path || path.length() < 1) throw new AppException("get AppPath is null!");
		
		// Backslashes become forward slashes, so the "/WEB-INF" and '/' searches below also work
		// on Windows paths.
		path = path.replaceAll("\\\\", "/");
		
		// A path under WEB-INF, e.g. /srv/app/WEB-INF/classes/..., is cut to /srv/app.
		int index = path.indexOf("/WEB-INF");
		
		if(index > -1){
			
			path = path.substring(0, index);
			
		}else if(path.endsWith(".class")){
			
			String className = App.class.getName();
			
			className = className.replaceAll("\\.", "/") +".class";
			
			// Strips App's package path, e.g. /x/classes/com/ralreno/jcf/core/App.class gives
			// /x/classes/.
			path = path.replaceAll(className, "");
			
		}else if(path.endsWith(".jar")){
			
			// A jar path such as /x/lib/core.jar gives its directory /x/lib.
			path = path.substring(0, path.lastIndexOf('/'));
			
		}
		
		
		// A path that matches none of the three cases is stored as returned.
		appPath = path;
	}
	/**
	 * 获取app跟目录
	 * @return
	 */
	public static String getAppPath(){
		if(null == appPath) pressAppPath();
		return appPath;
	}
	
	/**
	 * 设置app跟目录
	 * @param path
	 */
	public static void setAppPath(String path){
		if(null == path) return;
		// A single trailing slash or backslash is dropped, so /x/app/ is stored as /x/app and no
		// lazy resolution follows.
		if(path.endsWith("/") || path.endsWith("\\")){
			appPath = path.substring(0, path.length()-1);
		}else{
			appPath = path;
		}
	}
	
	/**
	 * 设置web标志
	 */
	public static void setWebMark(){
		isWeb = true;
	}
	
	/**
	 * 解析app跟目录，出错时打印堆栈
	 * @param args
	 */
	public static void main(String[] args) {
		try {
			pressAppPath();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

package com.ralreno.jcf.core;

import com.ralreno.jcf.JCFConstants;
import com.ralreno.jcf.core.exception.AppException;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:当前线程运行时堆栈所在层级
 */
public class RunTimeStack {
	
	private static final String ATOM = "atom";
	private static final String COMP = "comp";

	public static void checkAtom(){
		// Both checks do nothing unless CHECK_SERVICE_TYPE and DEBUG are both on.
		if(!JCFConstants.CHECK_SERVICE_TYPE) return;
		if(!JCFConstants.DEBUG) return;
		List<String> sl = getStack();
		// Passes only when the nearest com.ralreno caller in an atom or comp package is atom.
		if(sl.size()>=2 && ATOM.equals(sl.get(1))) return;
		
		throw new AppException("921050", "service is not atom");
	}
	
	public static void checkComp(){
		if(!JCFConstants.CHECK_SERVICE_TYPE) return;
		if(!JCFConstants.DEBUG) return;
		List<String> sl = getStack();
		// Passes only when some frame is atom or comp and no com.ralreno class name contains .atom.
		if(sl.size()>=2 && sl.get(0).indexOf(".atom.") <= 0) return;
		
		throw new AppException("921052", "service is not comp");
	}
	
	/**
	 * 第0项为调用栈中com.ralreno类名的拼接，其后依次为各层所属类型(atom/comp)
	 */
	private static List<String> getStack(){
		
		List<String> sl = new ArrayList<String>();
		StackTraceElement[] st = Thread.currentThread().getStackTrace();
		
		StringBuilder sb = new StringBuilder();
		String className = "";
		// Index 3 skips getStackTrace, getStack and the check method itself.
		for(int i=3;i<st.length;i++){
			className = st[i].getClassName();
			if(className.startsWith("com.ralreno")){
				sb.append(className).append("\n");
				if(className.indexOf(".atom.") > 0){
					sl.add(ATOM);
				}else if(className.indexOf(".comp.") > 0){
					sl.add(COMP);
				}
			}
		}
		
		sl.add(0,sb.toString());
		
		return sl;
	}
	
}

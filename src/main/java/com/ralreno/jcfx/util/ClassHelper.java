/*
 * Reflection helpers that resolve class names through Spring and build instances with the public
 * no-argument constructor, turning each failure into an AppException with its own error code, plus
 * a probe for whether a class is already loaded.
 */
package com.ralreno.jcfx.util;

import com.ralreno.jcf.core.ErrorCode;
import com.ralreno.jcf.core.exception.AppException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import org.springframework.util.ClassUtils;

public class ClassHelper {
	
	/**
	 * power by spring
	 */
	public static Class<?> forName(String className) {
		try {
			return ClassUtils.forName(className, ClassUtils.getDefaultClassLoader());
		} catch (ClassNotFoundException e) {
			throw ErrorCode.ne(AppException.class,"921001", className); 
        } catch (LinkageError e) {
			throw ErrorCode.ne(AppException.class,"921003", className);
        }
	}
	
	public static <T> T newInstance(Class<?> clazz) {
		Constructor<?> constructor = null;
		try {
			// A null parameter-type array means no parameters, so only a public no-arg constructor
			// is accepted.
			constructor = clazz.getConstructor((Class[])null);
		} catch (NoSuchMethodException e) {
			throw ErrorCode.ne(AppException.class,"921005", clazz.getName());
		} catch (SecurityException e) {
			throw ErrorCode.ne(AppException.class,"921007", clazz.getName());
		}
		try {
			return (T) constructor.newInstance();
		} catch (Exception e) {
			// Any failure raised during instantiation is wrapped together with its cause.
			throw ErrorCode.ne(AppException.class,e, "921009", e.getMessage());
		}
	}
	
	public static <T> T loadAndInstance(String className) {
		return newInstance(forName(className));
	}
	
	public static boolean isLoadedToJvm(String className) {
        try {
            // Asks only the thread's context class loader, so a class loaded by a parent loader
            // can still report false; any reflection error is printed and yields false.
            Method method = ClassLoader.class.getDeclaredMethod("findLoadedClass", new Class[] { String.class });
            method.setAccessible(true);
            Object cls = method.invoke(Thread.currentThread().getContextClassLoader(), new Object[]{className});  
            return (cls != null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}

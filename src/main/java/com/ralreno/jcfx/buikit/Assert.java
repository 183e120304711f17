/*
 * Static guard checks that each throw IllegalArgException carrying the caller's errorCode when the
 * argument fails the test, and otherwise return quietly. The string, array, collection and map
 * checks delegate to Spring's StringUtils, ObjectUtils and CollectionUtils.
 */
package com.ralreno.jcfx.buikit;

import com.ralreno.jcf.core.exception.IllegalArgException;

import java.util.Collection;
import java.util.Map;

import org.springframework.util.CollectionUtils;
import org.springframework.util.ObjectUtils;
import org.springframework.util.StringUtils;

/**
 * <p>
 * 断言工具类
 * </p>
 * 
 * 
 */
public abstract class Assert {

	/**
	 * 断言对象为null
	 * 
	 * @param obj
	 * @param errorCode
	 */
	public static void isNull(Object obj, String errorCode) {
		if (null != obj) {
			throw new IllegalArgException(errorCode);
		}
	}

	/**
	 * 断言对象不为null
	 * 
	 * @param obj
	 * @param errorCode
	 */
	public static void notNull(Object obj, String errorCode) {
		if (null == obj) {
			throw new IllegalArgException(errorCode);
		}
	}

	/**
	 * 断言字符串非空
	 * 
	 * @see StringUtils#hasLength(String)
	 */
	public static void hasLength(String text, String errorCode) {
		// Only null and "" fail here; a whitespace-only string such as " " passes, unlike hasText.
		if (!StringUtils.hasLength(text)) {
			throw new IllegalArgException(errorCode);
		}
	}

	/**
	 * 断言字符串非空，null时抛出异常
	 * 
	 * @see StringUtils#hasText(String)
	 */
	public static void hasText(String text, String errorCode) {
		// Fails for null, "" and strings made only of whitespace, so " " throws while " a" passes.
		if (!StringUtils.hasText(text)) {
			throw new IllegalArgException(errorCode);
		}
	}

	/**
	 * 断言数组非空
	 * 
	 * @see ObjectUtils#isEmpty(Object[])
	 */
	public static void notEmpty(Object[] array, String errorCode) {
		// Both a null array and a zero-length array throw.
		if (ObjectUtils.isEmpty(array)) {
			throw new IllegalArgException(errorCode);
		}
	}

	/**
	 * 断言集合非空
	 * 
	 * @see CollectionUtils#isEmpty(Collection)
	 */
	public static void notEmpty(Collection collection, String errorCode) {
		if (CollectionUtils.isEmpty(collection)) {
			throw new IllegalArgException(errorCode);
		}
	}

	/**
	 * 断言Map非空
	 * 
	 * @see CollectionUtils#isEmpty(Map)
	 */
	public static void notEmpty(Map map, String errorCode) {
		if (CollectionUtils.isEmpty(map)) {
			throw new IllegalArgException(errorCode);
		}
	}

	/**
	 * 断言数组不存在null元素
	 */
	public static void noNullElements(Object[] array, String errorCode) {
		// A null array passes silently; only the elements of a non-null array are checked, so
		// {"a", null} throws on the second element.
		if (array != null) {
			for (int i = 0; i < array.length; i++) {
				if (array[i] == null) {
					throw new IllegalArgException(errorCode);
				}
			}
		}
	}

	/**
	 * 断言对象实例是对应的类型
	 * 
	 * @param type
	 * @param obj
	 */
	public static void isInstanceOf(Class type, Object obj, String errorCode) {
		// A null type throws with the same errorCode; a null obj also throws, since isInstance
		// returns false for null.
		notNull(type, errorCode);
		if (!type.isInstance(obj)) {
			throw new IllegalArgException(errorCode);
		}
	}

	/**
	 * 断言两个对象是对应的类型
	 */
	public static void isAssignable(Class superType, Class subType, String errorCode) {
		notNull(superType, errorCode);
		// Passes when subType equals or extends superType: isAssignable(Number.class,
		// Integer.class) passes, the reverse throws, and a null subType throws.
		if (subType == null || !superType.isAssignableFrom(subType)) {
			throw new IllegalArgException(errorCode);
		}
	}
	
	
}

/*
 * Reads or writes a named field by reflection, searching the object's own class first and then
 * each superclass.
 */
package com.ralreno.jcfx.i18n.reflect;

import java.lang.reflect.Field;

/**
 * 按字段名读写对象的字段（含父类字段）
 *
 */
public class ReflectUtil {

	private ReflectUtil() {
	}

	public static Object getFieldValue(Object obj, String fieldName, Class<?> type) {
		try {
			// type.cast throws ClassCastException when the value is not of that type, while a null
			// value passes through.
			return type.cast(getField(obj, fieldName).get(obj));
		} catch (IllegalAccessException e) {
			throw new IllegalArgumentException("get field " + fieldName + " error", e);
		}
	}

	public static void setFieldValue(Object obj, String fieldName, Class<?> type, Object value) {
		try {
			getField(obj, fieldName).set(obj, type.cast(value));
		} catch (IllegalAccessException e) {
			throw new IllegalArgumentException("set field " + fieldName + " error", e);
		}
	}

	private static Field getField(Object obj, String fieldName) {
		// The first declaration found wins, so a subclass field hides a superclass field of the
		// same name. setAccessible lets private fields be read and written. A null obj throws
		// NullPointerException here.
		for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(fieldName);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				// 查找父类
			}
		}
		throw new IllegalArgumentException("no field " + fieldName + " in " + obj.getClass().getName());
	}
}

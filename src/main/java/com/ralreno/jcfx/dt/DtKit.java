/*
 * Converts JSON text into maps and InDTO objects. parse keeps the key order of the JSON by
 * decoding into a LinkedHashMap. toDTO wraps JSON in an MBean, creates the target class with its
 * no-argument constructor, attaches the MBean, and lets the DTO decode its own fields from it.
 */
package com.ralreno.jcfx.dt;

import com.alibaba.fastjson.JSON;
import com.ralreno.jcf.core.ErrorCode;
import com.ralreno.jcf.core.exception.AppException;
import com.ralreno.jcfx.dt.in.InDTO;

import java.util.LinkedHashMap;
import java.util.Map;

@SuppressWarnings("unchecked")
public class DtKit {

	public static Map<String, Object> parse(String json) {
		return JSON.parseObject(json, LinkedHashMap.class);
	}

	// 未实现,始终返回null
	public static MBean toMBean(String json) {
		return null;
	}

	public static void clean() {
	}

	public static InDTO toDTO(String json,Class<?> clazz){
		MBean mbean = new MBean(json);
		return toDTO(mbean,clazz);
	}
	
	public static InDTO toDTO(MBean mbean,Class<?> clazz){
		InDTO dto = null;
		try {
			// clazz needs an accessible no-argument constructor and must implement InDTO, or the
			// cast throws ClassCastException.
			dto = (InDTO) clazz.newInstance();
		} catch (InstantiationException e) {
			// A failed instantiation becomes an AppException with code 921009, and an inaccessible
			// constructor becomes one with code 920016.
			throw ErrorCode.ne(AppException.class, e, "921009", clazz.getName()+" ,error :"+e.getMessage());
		} catch (IllegalAccessException e) {
			throw ErrorCode.ne(AppException.class, e, "920016", clazz.getName(), clazz.getSimpleName(), e.getMessage());
		}
		dto.setMbean(mbean);
		dto.decode(mbean);
		return dto;
	}

	
}

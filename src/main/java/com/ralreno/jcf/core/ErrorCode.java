/*
 * Turns error codes into messages, exceptions and DTOs, using message patterns looked up in the
 * errorcode resource bundle. mm resolves a code to text. Both ne overloads and newDTO build on mm.
 * press walks an exception's cause chain to fill a DTO and falls back to the 999999 code when no
 * usable code is found. All members are static and the constructor is private, so the class cannot
 * be instantiated from outside.
 */
package com.ralreno.jcf.core;

import com.ralreno.jcf.core.exception.JCFThrowable;
import com.ralreno.jcf.service.DTO;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 错误编码工具：编码对应的信息模板在资源文件 errorcode.properties 中，{0}、{1}... 为参数
 * <li>ne：按编码生成异常
 * <li>mm：按编码取得信息
 * <li>press：把异常转换为DTO
 */
public class ErrorCode {
	private static final Log log = LogFactory.getLog(ErrorCode.class);

	private static final String UNKNOWN = "999999";

	private static final String BUNDLE_NAME = "errorcode";

	private ErrorCode() {
	}

	/**
	 * 取得编码对应的信息，参数替换 {0}、{1}...；没有配置的编码返回编码本身和参数
	 */
	public static String mm(String code, Object... args) {
		String pattern = null;
		try {
			// A missing bundle also throws MissingResourceException, so it falls through to the
			// same fallback as a missing key. A null code makes getString throw
			// NullPointerException, which is not caught here.
			pattern = ResourceBundle.getBundle(BUNDLE_NAME).getString(code);
		} catch (MissingResourceException e) {
			log.debug("no message for code " + code);
		}
		if (null == pattern) {
			// With no pattern, the code and arguments are joined with spaces: mm("E01", "a", 3)
			// returns "E01 a 3".
			StringBuilder sb = new StringBuilder(String.valueOf(code));
			for (Object arg : args) {
				sb.append(' ').append(arg);
			}
			return sb.toString();
		}
		// For example, the pattern "{0} not found" with the argument "user" gives "user not
		// found". MessageFormat treats a single apostrophe in a pattern as a quote, so a literal
		// apostrophe must be doubled.
		return new MessageFormat(pattern).format(args);
	}

	/**
	 * 生成异常：type(code, 信息)
	 */
	public static <T extends RuntimeException> T ne(Class<T> type, String code, Object... args) {
		try {
			// The type needs a public constructor (String code, String message) in that order. A
			// missing constructor, or an exception thrown by it, is rethrown wrapped in
			// IllegalArgumentException.
			return type.getConstructor(String.class, String.class).newInstance(code, mm(code, args));
		} catch (Exception e) {
			throw new IllegalArgumentException("can not create " + type.getName(), e);
		}
	}

	/**
	 * 生成异常：type(code, 信息, cause)
	 */
	public static <T extends RuntimeException> T ne(Class<T> type, Throwable cause, String code, Object... args) {
		try {
			// This overload needs a public (String, String, Throwable) constructor, which
			// BaseException, AppException and BusiException all declare.
			return type.getConstructor(String.class, String.class, Throwable.class).newInstance(code, mm(code, args), cause);
		} catch (Exception e) {
			throw new IllegalArgumentException("can not create " + type.getName(), e);
		}
	}

	/**
	 * 按编码生成DTO
	 */
	public static DTO newDTO(String code) {
		DTO dto = new DTO();
		dto.setRtnCode(code);
		dto.setRtnMsg(mm(code));
		return dto;
	}

	/**
	 * 异常转换为DTO：取异常链中第一个JCFThrowable的编码和信息，否则为999999
	 */
	public static DTO press(Throwable t) {
		DTO dto = new DTO();
		Throwable c = t;
		// Follows getCause until it reaches the first JCFThrowable or the end of the chain.
		while (null != c && !(c instanceof JCFThrowable)) {
			c = c.getCause();
		}
		// A JCFThrowable with a null code is reported as unknown, and the search does not continue
		// past it to deeper causes.
		if (null != c && null != ((JCFThrowable) c).getErrCode()) {
			JCFThrowable jt = (JCFThrowable) c;
			dto.setRtnCode(jt.getErrCode());
			dto.setRtnMsg(jt.getErrMsg());
			dto.setRtnDetailMsg(jt.getErrDtlMsg());
		} else {
			dto.setRtnCode(UNKNOWN);
			dto.setRtnMsg(mm(UNKNOWN));
			// With a null t, the detail message stays null.
			dto.setRtnDetailMsg(null == t ? null : t.toString());
		}
		return dto;
	}

	/**
	 * 异常转换为DTO，print为true时记录异常堆栈
	 */
	public static Object press(Throwable t, boolean print) {
		if (print) {
			// t must not be null when print is true, since getMessage is called on it first. The
			// result is always the DTO built by press(Throwable).
			log.error(t.getMessage(), t);
		}
		return press(t);
	}
}

/*
 * Runs a bean method named in a serialized request and returns the serialized result.
 * generateBeanProxy deserializes a BeanProxy and checks its bean name with ServiceCall's
 * service-bean test. It then looks the bean up in the local context and calls the public method
 * whose parameter types match the given ones. Failures are rethrown as SysException; the private
 * helpers build the detail text from cause messages or, when there are none, from the first
 * application frame of the stack trace.
 */
package com.ralreno.jcf.proxy.Impl;

import com.ralreno.jcf.context.LocalContextFactory;
import com.ralreno.jcf.core.ErrorCode;
import com.ralreno.jcf.core.exception.AppException;
import com.ralreno.jcf.core.exception.BaseException;
import com.ralreno.jcf.core.exception.SysException;
import com.ralreno.jcf.core.io.Serial;
import com.ralreno.jcf.core.io.SerialFactory;
import com.ralreno.jcf.proxy.BeanProxy;
import com.ralreno.jcf.proxy.IAllBeanProxy;
import com.ralreno.jcf.proxy.ParasType;
import com.ralreno.jcf.service.DTO;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <pre>
 *  通用JAVA BEAN 代理类<br>
 * @deprecated 适配用接口, 不再使用
 */
@Deprecated
public class AllBeanProxy implements IAllBeanProxy {
	private static final Log LOG = LogFactory.getLog(AllBeanProxy.class);

	/**
	 * <pre>
	 * 序列化并返回JAVA BEAN 代理类
	 * </pre>
	 * 
	 * @deprecated 适配用接口，不再使用
	 * 
	 * @param _value Beanname 序列化
	 * @return 结果 序列化
	 */
	@Deprecated
	public String generateBeanProxy(String _value) {
		LocalContextFactory lc = LocalContextFactory.getInstance();
		Serial serial = SerialFactory.getInstance();
		Object rtnObject = null;
		// This check sits before the try block, so this error escapes unconverted rather than
		// becoming a SysException.
		if (lc == null) {
			throw new RuntimeException(" The localContext is null");
		}

		BeanProxy beanProxy = null;

		try {
			beanProxy = (BeanProxy) serial.Deserializate(_value);
			// 与ServiceCall相同，只调用服务bean
			if (!ServiceCall.isServiceBean(beanProxy.getBeanName())) {
				// Thrown inside the try, so it passes through the catch below like any other
				// failure.
				throw new AppException("920010", ErrorCode.mm("920010", beanProxy.getBeanName(), beanProxy.getMethodName()));
			}
			Object o = lc.getBean(beanProxy.getBeanName());
			Class[] paraClass = null;
			Object[] paraObj = null;

			List<ParasType> paras = beanProxy.getParas();

			// A null parameter list means a call to a no-argument method.
			if (paras == null) {
				paraClass = new Class[0];
				paraObj = new Object[0];
			} else {
				int size = paras.size();
				paraClass = new Class[size];
				paraObj = new Object[size];

				for (int i = 0; i < paras.size(); i++) {
					ParasType pp = paras.get(i);
					paraClass[i] = pp.getClazz();
					paraObj[i] = pp.getValue();
				}
			}

			if (LOG.isInfoEnabled()) {
				LOG.info("invoke bean is :" + beanProxy.getBeanName());
				LOG.info("invoke method is :" + beanProxy.getMethodName() + "(" + paraClass.toString() + ")");
			}

			// getMethod finds only public methods whose declared parameter types equal the given
			// classes exactly; a mismatch throws NoSuchMethodException, which ends up as the
			// 999999 error below.
			Method m = o.getClass().getMethod(beanProxy.getMethodName(), paraClass);
			// Exceptions from the bean arrive wrapped in InvocationTargetException, which is why
			// the catch walks the cause chain.
			rtnObject = m.invoke(o, paraObj);

		} catch (Throwable t) {
			t.printStackTrace();
			if (t instanceof BaseException) {
				DTO d = ErrorCode.press(t);
				throw new SysException(d.getRtnCode(), d.getRtnMsg(), d.getRtnDetailMsg());
			} else {
				// A BaseException found among the causes, at any depth, selects the coded error
				// path; otherwise code 999999 is used with the message and stack detail.
				Throwable c = t.getCause();
				while (c != null) {
					if (c instanceof BaseException) {
						DTO d = ErrorCode.press(t);
						throw new SysException(d.getRtnCode(), d.getRtnMsg(), d.getRtnDetailMsg());
					} else {
						c = c.getCause();
					}
				}
				throw new SysException("999999", "服务异常:" + t.getMessage(), "堆栈信息:" + getStackTraceMsg(t));
			}
		}
		// A void method leaves rtnObject null, and that null is what gets serialized.
		return serial.Serializate(rtnObject);
	}

	/**
	 * <pre>
	 * 获取传入异常的打印信息
	 * </pre>
	 * 
	 * @param t 异常Throwable
	 * @return 异常打印信息
	 */
	private static String getStackTrace(final Throwable t) {
		final StringWriter sw = new StringWriter();
		final PrintWriter pw = new PrintWriter(sw);
		try {
			t.printStackTrace(pw);
			return sw.toString();
		} finally {
			pw.close();
			try {
				sw.close();
			} catch (final IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * <pre>
	 * 获取异常信息
	 * </pre>
	 * 
	 * @param e 异常Throwable
	 * @return 异常信息 默认取出异常信息 取不出异常信息时取出异常行数和当前文件名
	 */
	private static String getStackTraceMsg(final Throwable e) {
		StringBuffer sb = new StringBuffer();
		Throwable c = e.getCause();
		while (c != null) {
			sb.append(c.getMessage() + ":");
			c = c.getCause();
		}
		// Each cause appends at least a colon, so the stack position is used only when e has no
		// cause at all.
		if (sb.toString().equals("")) {
			String s = getStackTrace(e);
			sb.append(getAppSourcePosition(s));
		}
		return sb.toString();
	}

	/**
	 * <pre>
	 * 获取异常信息终的定位信息
	 * </pre>
	 * 
	 * @param stackTraceStr 异常信息
	 * @return 定位信息(异常行数和当前文件名)
	 */
	private static String getAppSourcePosition(String stackTraceStr) {
		String result = "";
		// Takes the first frame from a com.ralreno class up to its closing parenthesis: a trace
		// containing "at com.ralreno.a.B.c(B.java:12)" yields exactly that text, and a trace with
		// no such frame yields an empty string.
		int i = stackTraceStr.indexOf("at com.ralreno");
		if (i != -1) {
			result = stackTraceStr.substring(i);
			return result.substring(0, result.indexOf(")") + 1);
		} else {
			return result;
		}
	}
}

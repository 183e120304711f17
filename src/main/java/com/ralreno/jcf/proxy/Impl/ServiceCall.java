/*
 * Carries out remote calls to service beans. invoke deserializes a BeanProxy request and hands its
 * bean name, method name and parameter list to invokeObject. It serializes whatever comes back,
 * and turns any failure into an error object through ErrorCode.press. invokeObject rejects empty
 * names and beans that fail isServiceBean, fetches the bean from the local context and resolves
 * the public method by exact parameter types. callMethod then runs that method, translating
 * reflection failures into coded AppExceptions.
 */
package com.ralreno.jcf.proxy.Impl;

import com.ralreno.jcf.JCFConstants;
import com.ralreno.jcf.context.LocalContextFactory;
import com.ralreno.jcf.core.ErrorCode;
import com.ralreno.jcf.core.exception.AppException;
import com.ralreno.jcf.core.exception.JCFThrowable;
import com.ralreno.jcf.core.io.Serial;
import com.ralreno.jcf.core.io.SerialFactory;
import com.ralreno.jcf.proxy.BeanProxy;
import com.ralreno.jcf.proxy.IServiceCall;
import com.ralreno.jcf.proxy.ParasType;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.util.StringUtils;

/**
 * 通用JAVA BEAN 代理类
 * 适配SOAP WebService映射的服务类
 * 
 */
public class ServiceCall implements IServiceCall {

	private static final Log LOG = LogFactory.getLog(ServiceCall.class);

	public ServiceCall() {

	}

	
	public String invoke(String _value) {
	
		
		Serial serial = SerialFactory.getInstance();
		Object rtnObject = null;

		BeanProxy beanProxy = null;

		try {
			// A value that is not a BeanProxy fails the cast here and is caught below, so
			// malformed input also yields a serialized error.
			beanProxy = (BeanProxy) serial.Deserializate(_value);
			Class[] paraClass = null;
			Object[] paraObj = null;

			List<ParasType> paras = beanProxy.getParas();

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

			// 调用逻辑实现方法
			rtnObject = invokeObject(beanProxy.getBeanName(),
					beanProxy.getMethodName(), beanProxy.getParas());
		} catch (Throwable t) {
			
			// Any Throwable, whether from deserialization, validation or the bean itself, is
			// replaced by the object ErrorCode.press returns, and that object is serialized in
			// place of a result.
			rtnObject = ErrorCode.press(t,true);
		}
		return serial.Serializate(rtnObject);
	}

	/**
	 * <pre>
     * SOAP方式或REST方式 调用业务逻辑服务方法<br>
     * @param beanName
     * @param methodName
     * @param paras
     * @return
     * @throws Throwable
     */
	public Object invokeObject(String beanName, String methodName,
			List<ParasType> paras) throws Throwable {
		// Null and empty names are rejected before any lookup, each with its own code: 920020 for
		// the bean and 920022 for the method.
		if (null == beanName || "".equals(beanName)) {
			// 逻辑Bean 为空
			throw ErrorCode.ne(AppException.class, "920020");
		}
		
		if (null == methodName || "".equals(methodName)) {
			// 接口名称 为空
			throw ErrorCode.ne(AppException.class, "920022");
		}	
		
		// 只调用服务bean: 名称以BEAN_NAME_PATTERN的某一后缀结尾
		if (!isServiceBean(beanName)) {
			throw new AppException("920010", ErrorCode.mm("920010", beanName, methodName));
		}
		
		LocalContextFactory lc = LocalContextFactory.getInstance();


		Object o = lc.getBean(beanName);
		Class[] paraClass = null;
		Object[] paraObj = null; 
		
		// Each ParasType supplies both the declared class used to find the method and the argument
		// value at the same position.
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
			LOG.info("invoke bean is :" + beanName);
			LOG.info("invoke method is :" + methodName + "("
					+ paraClass.toString() + ")");
		}

		// If no public method matches, getMethod throws NoSuchMethodException, which leaves
		// invokeObject untranslated; invoke then turns it into an error object.
		Method m = o.getClass().getMethod(methodName,
				paraClass);
		return callMethod(beanName, methodName, o, m, paraObj);
		
	}
	
	/**
	 * 名称以BEAN_NAME_PATTERN(如 Svc,taglibService)的某一后缀结尾的bean才是可远程调用的服务bean
	 */
	static boolean isServiceBean(String beanName) {
		// Spring's tokenizer splits the pattern list on the separator characters, trimming tokens
		// and dropping empty ones. With tokens Svc and Service, for example, orderSvc matches and
		// orderDao does not.
		String[] patterns = StringUtils.tokenizeToStringArray(JCFConstants.BEAN_NAME_PATTERN, JCFConstants.BEAN_NAME_SEPARATOR);
		if (null != patterns) {
			for (String p : patterns) {
				if (beanName.endsWith(p)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * <pre>
     * 反射方法调用<br>
     * @param beanName
     * @param methodName
     * @param trageObject
     * @param method
     * @param args
     * @return
     * @throws Throwable
     */
    protected Object callMethod(String beanName,String methodName,
    								   Object trageObject,
                                       Method method,
                                       Object[] args) throws Throwable {
        // A null method is reported with code 920010, the same code used for a bean that is not a
        // service bean.
        if(method == null) {
        //没有取到这个方法 ，抛出异常
        throw new AppException("920010", ErrorCode.mm("920010", 
        		beanName, methodName));
        }

        try {
            return method.invoke(trageObject, args);
        } 
        catch (IllegalAccessException iae) {
            // Access failures and bad arguments keep the reflection exception as the cause, under
            // codes 920012 and 920014.
            throw new AppException("920012", 
            		ErrorCode.mm("920012",
            				beanName, methodName),iae);
        } 
        catch (IllegalArgumentException iarge) {
            throw new AppException("920014",
            		ErrorCode.mm("920014",
            				beanName, methodName), iarge);
        } 
        catch(InvocationTargetException ite) {
            // The first JCFThrowable in the cause chain is rethrown unchanged. Otherwise errorMsg
            // ends up as the deepest cause's message: "b" when a RuntimeException("a") is caused
            // by an IOException("b").
            Throwable c = ite.getCause();
            String errorMsg = "";
            while(c != null) {
                if(c instanceof JCFThrowable) {
                    throw c;
                }
                else {
                    errorMsg = c.getMessage();
                }
                c = c.getCause();
            }
            // If that deepest message is null or empty, a fixed unknown-error text is used for
            // code 920016.
            if(null == errorMsg || "".equals(errorMsg)){
            	errorMsg = "未知异常";
            }
            throw new AppException("920016",
            		ErrorCode.mm("920016",
            				beanName, methodName,errorMsg), ite);
        }
    }
	

}

/*
 * Generates, with Javassist, a String-in, String-out interface and implementation pair for a
 * business service interface, so the service can be exposed through HSF. Each generated method
 * forwards its single String argument to HSFServiceHelper.callService, together with the original
 * interface name and method name. Only methods that are not switched off and take exactly one
 * InDTO parameter are carried over. The result is an array of exactly two classes, [interface,
 * impl], the shape HSFProvider.regService expects, and it is also stored on the ServiceConfig.
 * Null comes back when no method qualifies or generation fails.
 */
package com.ralreno.jcfx.hsf;

import com.ralreno.jcfx.dt.in.InDTO;
import com.ralreno.jcfx.service.ServiceConfig;
import com.ralreno.jcfx.service.ServiceControl;
import com.ralreno.jcfx.service.ServiceKit;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javassist.CannotCompileException;
import javassist.ClassPool;
import javassist.CtClass;
import javassist.CtMethod;
import javassist.CtNewMethod;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 生成客户服务侧的接口类
 */
public class HSFGenClassKit {
	
    private static Log log = LogFactory.getLog(HSFGenClassKit.class);
    
    /**
     * Fully qualified static method reference, because Javassist compiles the generated method
     * body from source text and needs the complete name.
     */
    private static final String CALL_CLASS_NAME = HSFServiceHelper.class.getName()+".callService";
    
    /**
     * 将业务服务封装为String形式的接口暴露出去<br>
     * 目的是为了统一HSF到JCF服务的实现
     * 接口中直接暴露JCF中的方法和Map
     * @param hsc
     * @return
     */
    public static Class<?>[] genStrClass(ServiceConfig hsc) {
        String interfaceClassName=hsc.getInterfaceClassName();
        String serviceName = hsc.getServiceName();
        Class<?> clazz = hsc.getInterfaceClass();
        Method[] ms = clazz.getDeclaredMethods();
    	List<String> methodNames = new ArrayList<String>();
    	// 检查接口内方法
    	for (Method m : ms) {
    		if(log.isDebugEnabled())
    			log.debug("method is "+ m.getName());
    		// Switched-off methods are dropped before the parameter check, so they never appear on
    		// the generated interface.
    		if(ServiceControl.checkServiceOff(interfaceClassName, m.getName())){
    			if(log.isWarnEnabled())
    				log.warn("service "+interfaceClassName+"_"+m.getName()+" off!");
    			continue;
    		}
    		Class<?>[] pcs = m.getParameterTypes();
    		// 只收集以DTO为唯一参数的方法
    		if(pcs.length == 1 && InDTO.class.isAssignableFrom(pcs[0])){
    			methodNames.add(m.getName());
    		}
    	}
    	// 如果接口里没有以DTO定义的方法，则放弃gen
    	if(methodNames.size() < 1){
            log.error("interface class "+interfaceClassName+" not found DTO method");
    		// Callers receive null rather than an exception and must handle that case.
    		return null;
    	}
    	// 开始准备gen接口、实现
        try {
        	ClassPool pool=ServiceKit.getClassPool();
            // The generated interface takes the service name, and the implementation takes that
            // name with "Impl" appended.
            CtClass clsInter=pool.makeInterface(serviceName);
            CtClass clsImpl=pool.makeClass(serviceName+"Impl");
            clsImpl.addInterface(clsInter);
            StringBuilder sb = null;
            CtMethod m = null;
            for (String mn : methodNames) {
                // Declares the abstract method on the interface. A separate CtMethod is made for
                // the implementation, because a CtMethod belongs to the class it was made for.
                m=CtNewMethod.make("public String "+mn+"(String inStr);",clsInter);
                clsInter.addMethod(m);

                m=CtNewMethod.make("public String "+mn+"(String inStr);",clsImpl);
                sb=new StringBuilder();
                // For method "qry" on interface "a.B" this builds { return
                // com.ralreno.jcfx.hsf.HSFServiceHelper.callService($1,"a.B","qry");}. In
                // Javassist, $1 is the first parameter.
                sb.append("{ ")
                .append("return ")
                .append(CALL_CLASS_NAME)
                .append("($1,\"")
                .append(interfaceClassName)
                .append("\",\"")
                .append(mn)
                .append("\");")
                .append("}");                
                m.setBody(sb.toString());
                clsImpl.addMethod(m);
            }
            // The interface is loaded before the implementation, which refers to it.
            Class<?> cInter=clsInter.toClass();
            Class<?> cImpl=clsImpl.toClass();
            if(log.isDebugEnabled()){
                log.debug("class "+clazz.getName()+" interface gen success");
                log.debug("inter class:"+clsInter.toString());
                log.debug("impl class:"+clsImpl.toString());
                log.debug("gen inter class:"+cInter.getName());
                log.debug("gen impl class:"+cImpl.getName());
            }
			Class<?>[] rtn = new Class<?>[] { cInter, cImpl };
			// Stores the pair on the config so it can be reused later, as well as returning it.
			hsc.setSerciceClasses(rtn);
	        return rtn;
        } catch (CannotCompileException e) {
        	log.error("class " + clazz.getName() + " gen interface error : "+ e.getMessage());
            return null;
        }catch(Exception en){
        	en.printStackTrace();
        	return null;
        }
    }
}

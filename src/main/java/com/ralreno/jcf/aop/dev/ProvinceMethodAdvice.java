/*
 * Intercepts method calls and, only in the development environment reported by ServiceKit, swaps
 * province-specific beans into the target object before the call proceeds. The province group
 * comes from the PROVINCE_GROUP header of the MBean held by DataBus. Without an MBean, or with an
 * empty header, nothing is replaced. For each ProvField field of interface type, a bean is looked
 * up by the field name plus the group and passed to the field's setter. A failure on one field is
 * logged and skipped, so it does not stop the other fields or the call.
 */
package com.ralreno.jcf.aop.dev;

import com.ralreno.jcfx.anno.ProvField;
import com.ralreno.jcfx.dt.DataBus;
import com.ralreno.jcfx.dt.MBean;
import com.ralreno.jcfx.service.ServiceKit;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 业务需要对 一个接口业务需要在方法中 按省常规赋值
 *
 */
public class ProvinceMethodAdvice implements MethodInterceptor {
    private static Logger logger = LoggerFactory
            .getLogger(ProvinceMethodAdvice.class);

    @Override
    public Object invoke(MethodInvocation invocation) throws Throwable {
        try {
            if (ServiceKit.isDevelopEnv()) {
                scanAndSetField(invocation.getThis());
            }
            return invocation.proceed();
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * 扫描输入对象中的 注解
     *
     * @param beanInstance
     */
    private void scanAndSetField(Object beanInstance) {
        String provinceGroup = null;

        MBean mbean = DataBus.getMBean();
        if (null != mbean) {// 说明不是异步调用产生的 无法获取这个参数
            provinceGroup = mbean.getHeaderStr("PROVINCE_GROUP");
            if (null == provinceGroup || provinceGroup.length() == 0) {
                return;
            }
        } else {
            return;
        }
        Class<?> beanClass = beanInstance.getClass();
        // getDeclaredFields returns only the fields declared on the runtime class itself, not
        // inherited ones.
        Field[] fields = beanClass.getDeclaredFields();
        for (Field field : fields) {
            try {
                ProvField provField = field.getAnnotation(ProvField.class);
                if (provField != null && field.getType().isInterface()) {// 存在分省注入 并影响是接口类型的bean
                    // Example: field orderService with group js gives bean id orderServicejs.
                    String beanId = field.getName().concat(provinceGroup);
                    Object fieldProvBean = ServiceKit.getBean(beanId);
                    if (fieldProvBean != null) {
                        String firstChar = field.getName().substring(0, 1)
                                .toUpperCase();
                        String remainChar = field.getName().substring(1);
                        // For orderService the setter is setOrderService. getMethod finds it only
                        // if it is public and takes exactly the field's declared type.
                        Method setMethodOfBean = beanClass.getMethod(
                                "set".concat(firstChar).concat(remainChar),
                                field.getType());
                        setMethodOfBean.invoke(beanInstance, fieldProvBean);
                    }
                }
            } catch (Exception e) {
                logger.error("分省注入属性失败：" + e);
            }
        }
    }
}

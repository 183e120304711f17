/*
 * Maps interface/method pairs to Spring beans and calls them through small invoker classes that
 * Javassist generates at runtime. At startup, init fills the SC map with interface configurations,
 * either by scanning the classpath or by reading a configured list. At call time, getBC, or
 * mockGetBCForExtend for province or tenant keyed beans, builds a BeanConfig on first use and
 * caches it. To do that it finds the bean by a derived name, checks its contract through the
 * interface or through ParamType annotations, and attaches an invoker. invoke then runs that
 * invoker with either a raw string or an InDTO built from the MBean. The remaining helpers convert
 * message formats, pick routing, set rule data and read environment flags.
 */
package com.ralreno.jcfx.service;

import com.ralreno.hsf.common.bytecode.ClassGenerator;
import com.ralreno.jcf.core.ErrorCode;
import com.ralreno.jcf.core.exception.AppException;
import com.ralreno.jcfx.anno.ParamType;
import com.ralreno.jcfx.anno.ParamTypes;
import com.ralreno.jcfx.context.ClassPathBeanScaner;
import com.ralreno.jcfx.context.JCFContext;
import com.ralreno.jcfx.db.cache.RoutingNodePathCache;
import com.ralreno.jcfx.db.route.RouteInfo;
import com.ralreno.jcfx.db.route.RouteInfoByAnnotion;
import com.ralreno.jcfx.dt.DataBus;
import com.ralreno.jcfx.dt.DtKit;
import com.ralreno.jcfx.dt.MBean;
import com.ralreno.jcfx.dt.in.InDTO;
import com.ralreno.jcfx.dt.out.OutDTO;
import com.ralreno.jcfx.dt.support.InOutFormat.ParaType;
import com.ralreno.jcfx.hsf.HSFConstants;
import com.ralreno.jcfx.plugin.PluginFactory;
import com.ralreno.jcfx.plugin.inout.ServiceParamFormatPlugin;
import com.ralreno.jcfx.service.config.ConfigKit;
import com.ralreno.jcfx.util.ClassHelper;
import com.ralreno.jcfx.util.StringUtil;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javassist.CannotCompileException;
import javassist.ClassPool;
import javassist.CtClass;
import javassist.CtMethod;
import javassist.CtNewMethod;
import javassist.NotFoundException;

import org.dom4j.DocumentException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.aop.framework.AopProxyUtils;

/**
 * Holds only static state, so every caller in the process shares the same caches, class pool and
 * started flag.
 */
public class ServiceKit {

    /*
     * 入参为json，报文测试，打通框架服务调用线路
     */
    public static final String IN_JSON_TEST = "{\"ROOT\":{\"BODY\":{\"MSG\":\"hsf init callService\"}}}";
    /**
     * 入参为空
     */
    public static final String IN_JSON_NULL = "{\"ROOT\":{\"BODY\":{\"RETURN_CODE\":\"10010020000000000\",\"RETURN_MSG\":\"in json is NULL\",\"USER_MSG\":\"程序错误\",\"DETAIL_MSG\":\"in json is null\",\"PROMPT_MSG\":\"in json is null\"}}}";
    /**
     * 入参错误
     */
    public static final String IN_JSON_ERROR = "{\"ROOT\":{\"BODY\":{\"RETURN_CODE\":\"10010020003000000\",\"RETURN_MSG\":\"in json ERROR\",\"USER_MSG\":\"程序错误\",\"DETAIL_MSG\":\"in json is error\",\"PROMPT_MSG\":\"in json is error\"}}}";
    /*
     * 初始化中
     */
    public static final String SERVICE_STARTING = "{\"ROOT\":{\"BODY\":{\"RETURN_CODE\":\"10010020000000001\",\"RETURN_MSG\":\"service starting\",\"USER_MSG\":\"服务启动中,请稍后。\",\"DETAIL_MSG\":\"service starting\",\"PROMPT_MSG\":\"service starting\"}}}";
    /*
     * 服务下线
     */
    public static final String SERVICE_OFF = "{\"ROOT\":{\"BODY\":{\"RETURN_CODE\":\"10010020002000003\",\"RETURN_MSG\":\"service off\",\"USER_MSG\":\"服务已下线\",\"DETAIL_MSG\":\"service off\",\"PROMPT_MSG\":\"service off\"}}}";
    /*
     * descr 参数转换出错
     */
    public static final String JSON6V_CONVERT_ERROR = "{\"ROOT\":{\"BODY\":{\"RETURN_CODE\":\"10010020003000001\",\"RETURN_MSG\":\"convert to 6v json error\",\"USER_MSG\":\"参数转换出错\",\"DETAIL_MSG\":\"convert to 6v json error\",\"PROMPT_MSG\":\"convert to 6v json error\"}}}";
    /*
     * descr 参数转换出错
     */
    public static final String JSON5V_CONVERT_ERROR = "{\"ROOT\":{\"RETURN_CODE\":\"10010020003000002\",\"RETURN_MSG\":\"convert to 5v json error\",\"PROMPT_MSG\":\"convert to 5v json error\",\"USER_MSG\":\"参数转换出错\",\"DETAIL_MSG\":\"convert to 5v json error\"}}";
    /*
     * descr 参数转换出错
     */
    public static final String XML5V_CONVERT_ERROR = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><ROOT><RETURN_CODE type=\"string\">10010020003000003</RETURN_CODE><RETURN_MSG type=\"string\">convert to xml error</RETURN_MSG><PROMPT_MSG type=\"string\">convert to xml error</PROMPT_MSG><USER_MSG type=\"string\">参数转换出错</USER_MSG><DETAIL_MSG type=\"string\">convert to xml error</DETAIL_MSG></ROOT>";

    private static Logger log = LoggerFactory.getLogger(ServiceKit.class);

    /**
     * Appended to derived bean names and service names, for example "com.x.IFoo" becomes the
     * service name "com.x.IFooSvc".
     */
    public static final String SERVICE_SUFFIX = "Svc";

    public static final String SERVICEIMPL_SUFFIX = "Impl";

    public static final String JSDL_SERVICE_NAME = "com.ralreno.jcf.Service";

    /**
     * Same text as JSDL_SERVICE_NAME with each '.' written as '_', which matches the form
     * genEsbServiceName produces.
     */
    public static final String JSDL_SERVICE_NAME_LINE = "com_ralreno_jcf_Service";

    /** 接口扫描位置 */
    private static final String SCAN_PACKAGES = "com.ralreno.**.inter";

    /** 运行时生成的类 */
    private static ClassGenerator cc = ClassGenerator.newInstance();

    /** spring bean配置信息,key为esbServiceName */
    private static Map<String, BeanConfig> BC = new ConcurrentHashMap<String, BeanConfig>(1200);

    /** 服务配置信息，扫描接口所得到的信息，key为接口携带类名 */
    private static Map<String, ServiceConfig> SC = new ConcurrentHashMap<String, ServiceConfig>(1200);

    /** spring bean配置信息,key为esbServiceName + 扩展key(PROVINCE_GROUP或TENANT_ID) */
    private static Map<String, BeanConfig> BCExtend = new ConcurrentHashMap<String, BeanConfig>(1200);

    /** hsf启动标识 */
    private static boolean start = false;

    /**
     * 启动
     */
    public static void started() {
        // Sets the flag that isStart reads. Nothing in this class sets it back to false.
        ServiceKit.start = true;
    }

    /**
     * hsf启动状态
     *
     * @return
     */
    public static boolean isStart() {
        return start;
    }

    /**
     * description 生成自动spring的bean名,只适用于默认的bean名获取
     *
     * @param busiInterfaceClassName
     * @return beanName
     *
     */
    public static String genAutoSpringBeanNameForDefault(String busiInterfaceClassName) {
        // Keeps the simple class name after the last dot, drops a leading 'I' or 'i', lowercases
        // the first letter and adds "Svc" if it is missing. Example: "com.x.inter.IOrderQry"
        // becomes "IOrderQry", then "OrderQry", then "orderQry", then "orderQrySvc". The letter is
        // dropped whatever follows it, so "ItemQry" gives "temQrySvc".
        String springBeanName = busiInterfaceClassName
                .substring(busiInterfaceClassName.lastIndexOf('.') + 1);

        // The simple name must not be empty. A name that is only "I" also leaves an empty string,
        // and the charAt(0) on the next line then throws StringIndexOutOfBoundsException.
        if (springBeanName.charAt(0) == 'I' || springBeanName.charAt(0) == 'i') {
            springBeanName = springBeanName.substring(1);
        }
        springBeanName = Character.toLowerCase(springBeanName.charAt(0))
                + springBeanName.substring(1);
        // Names in the configured no-transaction list are returned exactly as derived, without the
        // "Svc" suffix.
        if (isNoTransactionBean(springBeanName)) {
            return springBeanName;
        }
        // The suffix is added only when missing, so an interface "IOrderSvc" gives "orderSvc", not
        // "orderSvcSvc".
        if (springBeanName.endsWith(SERVICE_SUFFIX))
            return springBeanName;
        else
            return springBeanName + SERVICE_SUFFIX;

    }

    /**
     * description bean生成规则，只适用于产品商店的bean名获取<br>
     *
     * @param busiInterfaceClassName
     * @return beanName
     *
     */
    public static String genAutoSpringBeanNameForSpecial(String busiInterfaceClassName) {
        return genAutoSpringBeanNameForSpecial(busiInterfaceClassName, false);
    }

    /**
     * Builds the same base name as the default rule, then may add a PROVINCE_GROUP suffix (dev
     * profile) and a TENANT_ID suffix (tenant mode) from the current MBean headers, and finally
     * the "Svc" suffix. Example in dev mode with PROVINCE_GROUP " 11 ": "com.x.IOrderQry" becomes
     * "orderQry11Svc".
     */
    public static String genAutoSpringBeanNameForSpecial(String busiInterfaceClassName,
                                                         boolean isReadDefaultBean) {
        String springBeanName = busiInterfaceClassName
                .substring(busiInterfaceClassName.lastIndexOf('.') + 1);

        if (springBeanName.charAt(0) == 'I' || springBeanName.charAt(0) == 'i') {
            springBeanName = springBeanName.substring(1);
        }
        springBeanName = Character.toLowerCase(springBeanName.charAt(0))
                + springBeanName.substring(1);

        // Saved before any suffix is added, so the read-default-bean path can go back to the plain
        // name.
        String defaultSpringBeanName = springBeanName;

        // The no-transaction check runs on the base name only, before any province or tenant
        // suffix is added.
        if (isNoTransactionBean(springBeanName)) {
            return springBeanName;
        }
        //开发环境
        if (ServiceKit.isDevelopEnv()) {
            // If DataBus has no current MBean, or the header is blank, no province suffix is
            // added.
            MBean mbean = DataBus.getMBean();
            if (null != mbean) {
                String provinceGroup = mbean.getHeaderStr("PROVINCE_GROUP");
                if (null != provinceGroup && !provinceGroup.trim().equals("")) {
                    springBeanName += provinceGroup.trim();
                }
            }
        }
        //租户化
        if (ServiceKit.isTenantEnv()) {
            // Replacing with the saved base name throws away the province suffix as well as
            // skipping the tenant one. In dev plus tenant mode this gives "orderQrySvc", not
            // "orderQry11Svc".
            if (isReadDefaultBean) {
                springBeanName = defaultSpringBeanName;
            } else {
                // The tenant suffix is added after any province suffix. With PROVINCE_GROUP "11"
                // and TENANT_ID "t1" the result is "orderQry11t1Svc".
                MBean mbean = DataBus.getMBean();
                if (null != mbean) {
                    String tenantId = mbean.getHeaderStr("TENANT_ID");
                    if (null != tenantId && !tenantId.trim().equals("")) {
                        springBeanName += tenantId.trim();
                    }
                }
            }
        }
        if (springBeanName.endsWith(SERVICE_SUFFIX))
            return springBeanName;
        else
            return springBeanName + SERVICE_SUFFIX;
    }

    /**
     * description 判断该bean是否为非事务bean
     *
     * @param springBeanName
     * @return
     *
     */
    private static boolean isNoTransactionBean(String springBeanName) {
        // A null list means no bean is treated as non-transactional.
        boolean flag = false;
        String SPLIT_CHAR = ",";
        String noTransactionBean = HSFConstants.NO_TRANSACTION_BEAN;
        if (null != noTransactionBean) {
            // A list holding one name, such as "aSvc", becomes "aSvc," so that the comma-bounded
            // search below can match it.
            if (noTransactionBean.indexOf(SPLIT_CHAR) == -1) {
                noTransactionBean += SPLIT_CHAR;
            } else {
                String lastChar = noTransactionBean.substring(noTransactionBean.length() - 1);
                if (!lastChar.equals(SPLIT_CHAR)) {
                    noTransactionBean += SPLIT_CHAR;
                }
            }
            // Matching needs a comma on both sides of the name, which is why a trailing comma is
            // added above. Example: list "aSvc,bSvc" is searched as ",aSvc,bSvc," for ",bSvc,", so
            // "xbSvc" does not match "bSvc".
            if ((SPLIT_CHAR + noTransactionBean).indexOf(SPLIT_CHAR + springBeanName + SPLIT_CHAR) != -1) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Keeps the dots, unlike genEsbServiceName: "com.x.IFoo" becomes "com.x.IFooSvc".
     */
    private static String genServiceName(String interfaceClassName) {
        return interfaceClassName + SERVICE_SUFFIX;
    }

    /**
     * Used as the name of the generated invoker class, so one interface/method pair maps to one
     * class name in the shared pool.
     */
    private static String genInvokerName(String interfaceClassName, String methodName) {
        return interfaceClassName + "_" + methodName;
    }

    /**
     * Example: ("com.x.IFoo", "query") gives "com_x_IFooSvc_query".
     * getInterfaceNameFromEsbServiceName and getMethodNameFromEsbServiceName reverse this.
     */
    public static String genEsbServiceName(String busiInterfaceClassName, String methodName) {
        String serviceName = busiInterfaceClassName + SERVICE_SUFFIX;
        return serviceName.replace('.', '_') + "_" + methodName;
    }

    /**
     * Splits at the last '_', turns the remaining '_' back into '.', and strips a trailing "Svc".
     * Example: "com_x_IFooSvc_query" becomes "com_x_IFooSvc", then "com.x.IFooSvc", then
     * "com.x.IFoo". The round trip holds only if neither the class name nor the method name
     * contains '_'. A non-empty name with no '_' at all makes substring throw.
     */
    public static String getInterfaceNameFromEsbServiceName(String esbServiceName) {
        if (esbServiceName == null || "".equals(esbServiceName))
            return null;
        String interfaceName = esbServiceName.substring(0, esbServiceName.lastIndexOf('_'))
                .replace('_', '.');
        if (interfaceName.endsWith(SERVICE_SUFFIX)) {
            return interfaceName.substring(0, interfaceName.length() - SERVICE_SUFFIX.length());
        } else {
            return interfaceName;
        }
    }

    /**
     * Returns the text after the last '_'. With no '_' the whole string is returned, because
     * lastIndexOf gives -1 and substring starts at 0.
     */
    public static String getMethodNameFromEsbServiceName(String esbServiceName) {
        if (esbServiceName == null || "".equals(esbServiceName))
            return null;
        return esbServiceName.substring(esbServiceName.lastIndexOf('_') + 1);
    }

    public static ClassPool getClassPool() {
        // The pool belongs to the single static ClassGenerator, so every invoker class is defined
        // in the same pool.
        return cc.getClassPool();
    }

    public static Map<String, ServiceConfig> getServiceConfig() {
        // Returns the live map, not a copy. newServiceConfig registers entries through it, and
        // genSC and mockGenSCForExtend read it to choose the String or DTO contract.
        return SC;
    }

    /**
     * Generates a class that implements Invoker. Its invoke casts the target to the interface and
     * the input to paramClassName, then calls the named method. For ("com.x.IFoo", "query",
     * "java.lang.String") the body is "{com.x.IFoo w=(com.x.IFoo)$1;return
     * w.query((java.lang.String)$2);}". The method's return value is passed back as Object.
     */
    public static Class<Invoker> genInvoker(String interfaceClassName, String methodName,
                                            String paramClassName) {
        try {
            String key = genInvokerName(interfaceClassName, methodName);
            ClassPool pool = getClassPool();
            CtClass clsInvokerInter = pool.getCtClass(Invoker.class.getName());
            // The class name is the interface/method key. makeClass is given a name per pair, so
            // generation is meant to happen once per pair, and genSC only reaches here after
            // checking its cache under a lock.
            CtClass clsInvoker = pool.makeClass(key);
            clsInvoker.addInterface(clsInvokerInter);
            StringBuilder sbIHeader = new StringBuilder();
            sbIHeader.append("public ").append(Object.class.getName()).append(
                    " invoke(Object o,").append(Object.class.getName()).append(
                    " in, String methodName);");
            StringBuilder sbIBody = new StringBuilder();
            sbIBody.append("{").append(interfaceClassName).append(" w=(").append(
                    interfaceClassName).append(")$1;").append("return w.").append(methodName)
                    .append("((").append(paramClassName).append(")$2);}");
            log.debug("clsInvoker class is :{}", sbIHeader);
            // The header ends in ';', so make creates an abstract-looking declaration. setBody
            // then gives it the generated body before the method is added.
            CtMethod mtInvoke = CtNewMethod.make(sbIHeader.toString(), clsInvoker);
            mtInvoke.setBody(sbIBody.toString());
            clsInvoker.addMethod(mtInvoke);
            return (Class<Invoker>) clsInvoker.toClass();
        } catch (NotFoundException e) {
            // Javassist's checked exceptions, for an unknown type or a body that will not compile,
            // are rethrown as AppException with the cause kept.
            throw new AppException("gen invoker class error! " + e.getMessage(), e);
        } catch (CannotCompileException e) {
            throw new AppException("gen invoker class error!" + e.getMessage(), e);
        }
    }

    /**
     * Chooses the call shape from bc's input class. For an InDTO subtype, the MBean is converted
     * to that DTO, the parameter VO is attached, and the returned OutDTO is serialized to JSON, so
     * `in` is not read. For String, the raw `in` goes through and the String result is returned as
     * is. bc must be a fully built, non-off config with an invoker.
     */
    public static String invoke(String in, MBean mbean, BeanConfig bc) {

        if (InDTO.class.isAssignableFrom(bc.getInClass())) {
            InDTO inDTO = DtKit.toDTO(mbean, bc.getInClass());
            inDTO.setParamVo(bc.getInPvo());
            OutDTO outDTO = (OutDTO) bc.getInvoker().invoke(bc.getBean(), inDTO,
                    bc.getMethodName());
            return outDTO.toJson();
        } else if (String.class.equals(bc.getInClass())) {
            return (String) bc.getInvoker().invoke(bc.getBean(), in, bc.getMethodName());
        } else {
            // Reached when bc's input class is neither an InDTO type nor String.
            throw new AppException("未调到任何服务，请检查服务" + bc.getServiceName() + "入参,不是InDTO、string之一");
        }

    }

    public static Object getBean(String beanName) {
        try {
            // Any lookup failure is logged and turned into null. Callers such as genSC treat null
            // as "no such bean" and raise their own error.
            return JCFContext.getBean(beanName);
        } catch (Exception e) {
            log.error("bean [" + beanName + "] not found at spring context! " + e.getMessage());
            return null;
        }
    }

    /**
     * Lock-free read of the cache first. Only on a miss does it enter the synchronized genSC,
     * which checks again. The result may be an off marker that has no bean or invoker, so callers
     * must check isOff before using it.
     */
    public static BeanConfig getBC(String interfaceClassName, String methodName) {
        String esbServiceName = ServiceKit.genEsbServiceName(interfaceClassName, methodName);
        BeanConfig bc = BC.get(esbServiceName);
        if (null == bc) {
            bc = genSC(interfaceClassName, methodName, esbServiceName);
        }
        return bc;

    }

    /**
     * Builds and caches the BeanConfig for one service under esbServiceName. The order is: off
     * check, bean lookup, then a contract check that depends on whether the interface is
     * registered in SC, then invoker generation. Every failure throws before the put at the end,
     * so nothing half-built is cached and a later call tries again.
     */
    private static synchronized BeanConfig genSC(String interfaceClassName, String methodName,
                                                 String esbServiceName) {
        if (log.isInfoEnabled())
            log.info("=============没有找到要新生成bean esbServiceName=" + esbServiceName);
        // Checks again under the lock, because another thread may have built the entry between
        // getBC's miss and entering here.
        BeanConfig bc = BC.get(esbServiceName);
        if (null != bc) {
            return bc;
        }
        bc = new BeanConfig();
        boolean off = ServiceControl.checkServiceOff(interfaceClassName, methodName);
        // An off service is cached as a bare marker with only the off flag set, and the bean is
        // never looked up.
        if (off) {
            bc.setOff(off);
            BC.put(esbServiceName, bc);
            return bc;
        } else {
            bc.setOff(false);
        }

        ServiceDesc sd = new ServiceDesc();
        // 扫描产品spring容器中的bean，针对bean做校验，获取入参、出参dto
        String beanName = ServiceKit.genAutoSpringBeanNameForSpecial(interfaceClassName);

        Object bean = ServiceKit.getBean(beanName);
        if (null == bean) {
            throw ErrorCode.ne(AppException.class, "920026", beanName, interfaceClassName);
        }
        // Unwraps Spring AOP proxies, so the interface and annotation checks below read the real
        // implementation class.
        Class<?> serviceClass = AopProxyUtils.ultimateTargetClass(bean);
        String serviceImplClassName = serviceClass.getName();
        bc.setBean(bean);
        bc.setServiceName(esbServiceName);
        bc.setInterfaceClassName(interfaceClassName);
        bc.setImplClassName(serviceImplClassName);
        bc.setMethodName(methodName);
        bc.setSpringBeanName(beanName);
        // Defaults the description's service name to the ESB name. copyServiceDesc may overwrite
        // it with the annotation's srvName.
        sd.setSrvName(esbServiceName);
        bc.setServiceDesc(sd);


        // Interfaces not registered through init use the plain String-in, String-out contract.
        // Registered interfaces take their DTO types from ParamType annotations on the
        // implementation class.
        ServiceConfig hsc = ServiceKit.getServiceConfig().get(interfaceClassName);
        if (null == hsc) {

            // getInterfaces lists only interfaces declared directly on this class, so an interface
            // that is implemented only through a superclass does not set mark.
            Class<?>[] inters = serviceClass.getInterfaces();
            boolean mark = false;
            for (Class<?> inter : inters) {
                if (interfaceClassName.equals(inter.getName())) {
                    mark = true;
                    break;
                }
            }

            if (!mark)
                throw ErrorCode.ne(AppException.class, "920026", beanName, "未实现接口: " + interfaceClassName);
            // 检查实现方法是否正确
            try {
                // getMethod finds only public methods, including inherited ones, that take exactly
                // one String parameter.
                Method m = serviceClass.getMethod(methodName, String.class);
                if (null == m) {
                    throw ErrorCode.ne(AppException.class, "920026", beanName,
                            "未找到方法:" + methodName + " at " + serviceImplClassName);
                }
            } catch (NoSuchMethodException e) {
                throw ErrorCode.ne(AppException.class, "920026", beanName,
                        "未找到方法:" + methodName + " at " + serviceImplClassName);
            }

            // The invoker casts its input to String, which matches the method signature checked
            // above.
            Class<Invoker> clsInvoker = ServiceKit.genInvoker(interfaceClassName, methodName,
                    String.class.getName());
            bc.setClsInvoker(clsInvoker);
            try {
                bc.setInvoker(clsInvoker.newInstance());
            } catch (InstantiationException e) {
                throw new AppException("invoker instance error!" + e.getMessage(), e);
            } catch (IllegalAccessException e) {
                throw new AppException("invoker instance error!" + e.getMessage(), e);
            }
            // Setting both classes to String makes invoke take its raw-string branch.
            bc.setInClass(String.class);
            bc.setOutClass(String.class);
        } else {
            // When a ParamTypes container is present, only its entries are searched and the first
            // one whose m equals the method name wins. A single ParamType is used only when there
            // is no container.
            ParamTypes pts = serviceClass.getAnnotation(ParamTypes.class);
            Class<?> indtoClass = null;
            Class<?> outdtoClass = null;
            if (null != pts) {
                for (ParamType pt : pts.value()) {
                    if (methodName.equals(pt.m())) {
                        indtoClass = pt.c();
                        outdtoClass = pt.oc();
                        copyServiceDesc(sd, pt);
                        break;
                    }
                }
            } else {
                ParamType pt = serviceClass.getAnnotation(ParamType.class);
                if (null != pt && methodName.equals(pt.m())) {
                    indtoClass = pt.c();
                    outdtoClass = pt.oc();
                    copyServiceDesc(sd, pt);
                }
            }

            // Raised when no annotation names this method, or when a match gives no input or
            // output class.
            if (null == indtoClass || null == outdtoClass) {
                throw ErrorCode.ne(AppException.class, "920028", beanName, serviceClass.getName());
            }

            // This invoker casts its input to InDTO, which fits the DTO that invoke builds from
            // the MBean.
            Class<Invoker> clsInvoker = ServiceKit.genInvoker(interfaceClassName, methodName,
                    InDTO.class.getName());
            bc.setClsInvoker(clsInvoker);
            try {
                bc.setInvoker(clsInvoker.newInstance());
            } catch (InstantiationException e) {
                throw new AppException("invoker instance error!" + e.getMessage(), e);
            } catch (IllegalAccessException e) {
                throw new AppException("invoker instance error!" + e.getMessage(), e);
            }
            bc.setInClass(indtoClass);
            bc.setOutClass(outdtoClass);
        }
        // Stored only after every check and the invoker setup have succeeded.
        BC.put(esbServiceName, bc);
        return bc;
    }

    /**
     * descr 发布中心扫描服务初始化
     */

    public static void init() {
        // The AUTOREG constant picks the source: a classpath scan of SCAN_PACKAGES, or the "on"
        // list from ConfigKit.
        if (HSFConstants.AUTOREG) {
            autoScan();
        } else {
            readProperties();
        }
    }

    /**
     * Copies the annotation fields into the description. This includes srvName, which replaces the
     * ESB name that genSC or mockGenSCForExtend had set.
     */
    private static void copyServiceDesc(ServiceDesc sd, ParamType pt) {
        sd.setBusiComId(pt.busiComId());
        sd.setRouteKey(pt.routeKey());
        sd.setRouteValue(pt.routeValue());
        sd.setSrcAttr(pt.srcAttr());
        sd.setSrvCat(pt.srvCat());
        sd.setSrvCnName(pt.srvCnName());
        sd.setSrvDesc(pt.srvDesc());
        sd.setSrvGroup(pt.srvGroup());
        sd.setSrvLocal(pt.srvLocal());
        sd.setSrvName(pt.srvName());
        sd.setSrvVer(pt.srvVer());
        sd.setRouteFun(pt.routeFun());
    }

    private static void autoScan() {
        if (log.isDebugEnabled())
            log.debug("reg service by auto scan!");

        // The package pattern contains "**", so which packages the scanner covers depends on
        // ClassPathBeanScaner's matching rules.
        Set<Class<?>> cs = ClassPathBeanScaner.doScan(new String[]{SCAN_PACKAGES});
        for (@SuppressWarnings("rawtypes")
             Class c : cs) {
            String busiInterfaceClassName = c.getName();
            // Only interfaces are registered. Classes found by the scan are logged and skipped.
            if (!c.isInterface()) {
                log.warn("class: " + busiInterfaceClassName + " isn't interface!");
                continue;
            }
            ServiceKit.newServiceConfig(busiInterfaceClassName, c);
        }
    }

    /**
     * 读取properties文件的服务进行初始化
     */
    private static void readProperties() {
        // Returns early when auto-registration is on, so this method registers nothing in that
        // mode.
        if (HSFConstants.AUTOREG)
            return;
        List<String> onService = ConfigKit.instance.getOn();
        // A missing or empty list registers nothing. Services are then expected to come from
        // Spring XML, as the debug message says.
        if (null == onService || onService.size() < 1) {
            if (log.isDebugEnabled()) {
                log.debug("reg service by spring xml!");
            }
            return;
        }
        if (log.isDebugEnabled())
            log.debug("reg service by read properties!");
        for (String busiInterfaceClassName : onService) {
            Class<?> clazz = ClassHelper
                    .forName(busiInterfaceClassName);
            // Non-interface entries are skipped with a warning, as in autoScan.
            if (!clazz.isInterface()) {
                if (log.isWarnEnabled()) {
                    log.warn("class: " + busiInterfaceClassName + " isn't interface!");
                }
                continue;
            }
            ServiceKit.newServiceConfig(busiInterfaceClassName, clazz);
        }
    }

    /**
     * Records the interface under its class name with the default-rule bean name and the dotted
     * "Svc" service name. Being in SC later switches genSC to the annotation-based DTO contract.
     */
    private static void newServiceConfig(String busiInterfaceClassName, Class<?> c) {
        String springBeanName = ServiceKit.genAutoSpringBeanNameForDefault(busiInterfaceClassName);
        String serviceName = ServiceKit.genServiceName(busiInterfaceClassName);
        ServiceConfig hsc = new ServiceConfig();
        hsc.setInterfaceClass(c);
        hsc.setInterfaceClassName(busiInterfaceClassName);
        hsc.setServiceName(serviceName);
        hsc.setSpringBeanName(springBeanName);
        // The first registration wins. A duplicate from the scan or the list does not replace an
        // existing entry.
        if (!ServiceKit.getServiceConfig().containsKey(hsc.getInterfaceClassName())) {
            ServiceKit.getServiceConfig().put(hsc.getInterfaceClassName(), hsc);
        }
        if (log.isDebugEnabled()) {
            log.debug("reg class " + busiInterfaceClassName);
        }

    }

    /**
     * 检查是否为租户化环境
     *
     * @return
     */
    public static boolean isTenantEnv() {
        return HSFConstants.IS_ENV_TENANT;
    }

    /**
     * 租户化环境服务请求是否读默认bean
     *
     * @return
     */
    public static boolean isTenantDefaultBean() {
        return HSFConstants.TENANT_READ_DEFAULT_BEAN;
    }

    /**
     * descr 租户化环境检查TENANT_ID，及检查补充dbId
     */
    public static boolean checkAndSetTenantEnvValid(MBean mbean) {
        // mbean must not be null. A missing or empty TENANT_ID returns false and leaves mbean
        // unchanged. Otherwise an empty dbId is filled with the tenant id, for example TENANT_ID
        // "t1" with no dbId sets dbId "t1", and the method returns true.
        boolean isValid = false;
        String tenantId = mbean.getHeaderStr("TENANT_ID");
        String dbId = mbean.getDbId();
        if (tenantId == null || tenantId.equals("")) {
            isValid = false;
        } else {
            if (dbId == null || dbId.equals("")) {
                log.warn("--dbId is null,dbId used by tenantId,tenantId=" + tenantId + "--");
                mbean.setDbId(tenantId);
            }
            isValid = true;
        }
        return isValid;
    }


    /**
     * descr 开发环境
     */
    public static boolean isDevelopEnv() {
        boolean flag = false;
        // The match is exact and case-sensitive: only "dev" counts, and a null constant would
        // throw here.
        if (HSFConstants.ENV_PROFILES.equals("dev")) {
            flag = true;
        }
        return flag;
    }

    /**
     * descr 省份统一开发模式
     */
    public static boolean isProvDevelopEnv() {
        boolean flag = false;
        // Same exact "dev" match as isDevelopEnv, but against the province development mode
        // constant.
        if (HSFConstants.PROV_DEVELOPE_MODE.equals("dev")) {
            flag = true;
        }
        return flag;
    }

    /**
     * description 根据PROVINCE_GROUP或TENANT_ID拼装扩展key
     *
     * @return
     *
     */
    public static String getExtendKey(MBean mbean) {
        // Empty means no extension. When both the dev and tenant modes apply, the tenant value
        // replaces the province value. With PROVINCE_GROUP "11" and TENANT_ID "t1" the key is
        // "t1". The emptiness checks run before trim, so a header of spaces gives an empty key.
        String extendKey = "";
        if (ServiceKit.isDevelopEnv()) {
            String provinceGroup = mbean.getHeaderStr("PROVINCE_GROUP");
            if (null != provinceGroup && !provinceGroup.equals("")) {
                extendKey = provinceGroup.trim();
            }
        }
        if (ServiceKit.isTenantEnv()) {
            String tenantId = mbean.getHeaderStr("TENANT_ID");
            if (null != tenantId && !tenantId.equals("")) {
                extendKey = tenantId.trim();
            }
        }
        if (log.isInfoEnabled()) {
            log.info("===extendKey is " + extendKey);
        }
        return extendKey;
    }

    /**
     * description 获取同步服务桩bean
     *
     * @return
     *
     */
    public static BeanConfig mockGetBCForExtend(BeanConfig oldBc, String interfaceClassName,
                                                String methodName, String extendKey) {
        // Caches under the ESB name plus the extension key, for example "com_x_IFooSvc_query" +
        // "t1" gives "com_x_IFooSvc_queryt1". These entries live in BCExtend, separate from BC,
        // even when the key is empty.
        String esbServiceName = ServiceKit.genEsbServiceName(interfaceClassName, methodName);
        String compositeKey = esbServiceName + extendKey;
        BeanConfig bc = BCExtend.get(compositeKey);
        if (null == bc) {
            bc = mockGenSCForExtend(oldBc, interfaceClassName, methodName, compositeKey);
        }
        return bc;
    }

    /**
     * description 生同步服务桩Sc
     *
     * @param oldBc
     * @param interfaceClassName
     * @param methodName
     * @param compositeKey
     * @return
     *
     */
    private static synchronized BeanConfig mockGenSCForExtend(BeanConfig oldBc,
                                                              String interfaceClassName, String methodName, String compositeKey) {
        // Builds a BeanConfig for a province or tenant specific bean, with the same double-checked
        // locking as genSC. It generates no class and copies the invoker from oldBc, so oldBc must
        // be a built config for the same interface and method.
        if (log.isInfoEnabled())
            log.info("=============mock没有找到要新生成bean compositeKey=" + compositeKey);
        BeanConfig resultBc = BCExtend.get(compositeKey);
        if (null != resultBc) {
            return resultBc;
        }

        resultBc = new BeanConfig();
        resultBc.setClsInvoker(oldBc.getClsInvoker());
        resultBc.setInvoker(oldBc.getInvoker());

        boolean off = ServiceControl.checkServiceOff(interfaceClassName, methodName);
        if (off) {
            resultBc.setOff(off);
            BCExtend.put(compositeKey, resultBc);
            return resultBc;
        } else {
            resultBc.setOff(false);
        }

        ServiceDesc sd = new ServiceDesc();
        String beanName = ServiceKit.genAutoSpringBeanNameForSpecial(interfaceClassName);
        Object bean = ServiceKit.getBean(beanName);
        //租户化询不到下级的bean改查父级beanName
        if (null == bean) {
            // In tenant mode with read-default-bean enabled, a missing tenant bean falls back to
            // the name without suffixes. Example: "orderQryt1Svc" is missing, so "orderQrySvc" is
            // tried.
            if (ServiceKit.isTenantEnv() && ServiceKit.isTenantDefaultBean()) {
                //重新制定spring bean name
                beanName = ServiceKit.genAutoSpringBeanNameForSpecial(interfaceClassName, true);
                bean = ServiceKit.getBean(beanName);
            }
            if (null == bean) {
                throw ErrorCode.ne(AppException.class, "920026", beanName, interfaceClassName);
            }
        }
        Class<?> serviceClass = AopProxyUtils.ultimateTargetClass(bean);
        String serviceImplClassName = serviceClass.getName();
        resultBc.setBean(bean);
        // Unlike genSC, the service name here is the composite key, so configs for different
        // tenants stay apart.
        resultBc.setServiceName(compositeKey);
        resultBc.setInterfaceClassName(interfaceClassName);
        resultBc.setImplClassName(serviceImplClassName);
        resultBc.setMethodName(methodName);
        resultBc.setSpringBeanName(beanName);
        sd.setSrvName(compositeKey);
        resultBc.setServiceDesc(sd);


        ServiceConfig hsc = ServiceKit.getServiceConfig().get(interfaceClassName);
        if (null == hsc) {

            Class<?>[] inters = serviceClass.getInterfaces();
            boolean mark = false;
            for (Class<?> inter : inters) {
                if (interfaceClassName.equals(inter.getName())) {
                    mark = true;
                    break;
                }
            }

            if (!mark)
                throw ErrorCode.ne(AppException.class, "920026", beanName, "未实现接口: " + interfaceClassName);
            // 检查实现方法是否正确
            try {
                Method m = serviceClass.getMethod(methodName, String.class);
                if (null == m) {
                    throw ErrorCode.ne(AppException.class, "920026", beanName,
                            "未找到方法:" + methodName + " at " + serviceImplClassName);
                }
            } catch (NoSuchMethodException e) {
                throw ErrorCode.ne(AppException.class, "920026", beanName,
                        "未找到方法:" + methodName + " at " + serviceImplClassName);
            }

            // Only the contract is checked here. The copied invoker is expected to match it,
            // because oldBc was built by the same rule.
            resultBc.setInClass(String.class);
            resultBc.setOutClass(String.class);
        } else {
            ParamTypes pts = serviceClass.getAnnotation(ParamTypes.class);
            Class<?> indtoClass = null;
            Class<?> outdtoClass = null;
            if (null != pts) {
                for (ParamType pt : pts.value()) {
                    if (methodName.equals(pt.m())) {
                        indtoClass = pt.c();
                        outdtoClass = pt.oc();
                        copyServiceDesc(sd, pt);
                        break;
                    }
                }
            } else {
                ParamType pt = serviceClass.getAnnotation(ParamType.class);
                if (null != pt && methodName.equals(pt.m())) {
                    indtoClass = pt.c();
                    outdtoClass = pt.oc();
                    copyServiceDesc(sd, pt);
                }
            }

            if (null == indtoClass || null == outdtoClass) {
                throw ErrorCode.ne(AppException.class, "920028", beanName, serviceClass.getName());
            }

            resultBc.setInClass(indtoClass);
            resultBc.setOutClass(outdtoClass);
        }
        // As in genSC, the entry is stored only when every check has passed.
        BCExtend.put(compositeKey, resultBc);
        return resultBc;
    }

    /**
     * description 转换协议格式为6V的Json
     *
     * @param instr
     * @param type
     * @return
     *
     */
    public static String formatIn(String instr, ParaType type) {
        // Chooses the plugin conversion from the input type. A null type matches no branch and
        // leaves json6v null.
        ServiceParamFormatPlugin serviceParamFormatPlugin = PluginFactory.instance
                .getServiceParaFormatPluginInstance();
        String json6v = null;
        try {
            if (type == ParaType.XML) {
                json6v = serviceParamFormatPlugin.formatInFromXml(instr);
            } else if (type == ParaType.JSON5V) {
                json6v = serviceParamFormatPlugin.formatInFrom5vJson(instr);
            } else if (type == ParaType.JSON6V) {
                json6v = serviceParamFormatPlugin.formatInFrom6vJson(instr);
            } else if (type == ParaType.UNKNOWN) {
                json6v = serviceParamFormatPlugin.formatInFromOther(instr);
            }
        } catch (DocumentException e) {
            throw new AppException("932000", "解析XML入参失败,XML格式不正确！");
        } catch (Exception e) {
            log.error("formatIn is error ", e);
            throw new AppException("932003", e.getMessage() == null ? "解析为6系格式失败" : e.getMessage());
        }
        // A conversion that returns null is also reported with code 932003.
        if (json6v == null) {
            throw new AppException("932003", "转换为6系格式失败");
        }
        return json6v;
    }

    /**
     * description
     * 出参转换为XML或JSON(5V/6V)
     *
     * @param instr
     * @param reqInstr
     *            请求报文
     * @return
     *
     */
    public static String formatOut(String instr, String reqInstr, ParaType outType) {
        // descr 从服务插槽获取默认格式化出参的对象
        ServiceParamFormatPlugin serviceParamFormatPlugin = PluginFactory.instance
                .getServiceParaFormatPluginInstance();
        // The conversion is not wrapped in try/catch, so exceptions from the plugin reach the
        // caller unchanged.
        String retstr = null;
        if (outType == ParaType.JSON5V) {
            retstr = serviceParamFormatPlugin.formatOutTo5Json(instr, reqInstr);
        } else if (outType == ParaType.JSON6V) {
            retstr = serviceParamFormatPlugin.formatOutTo6Json(instr, reqInstr);
        } else if (outType == ParaType.XML) {
            retstr = serviceParamFormatPlugin.formatOutToXml(instr, reqInstr);
        } else if (outType == ParaType.UNKNOWN) {
            retstr = serviceParamFormatPlugin.formatOutToOther(instr, reqInstr);
        }
        // A null or empty result, including the case where no branch matched, becomes error
        // 932004.
        if (StringUtil.isEmptyOrNull(retstr)) {
            log.error("formatOut to {} type ret is null ,para is：{}", outType.name(), instr);
            throw new AppException("932004", "不能转换非XML和JSON类型");
        }
        return retstr;
    }

    /**
     * 两模块替换业务规则
     */
    public static void processBusiRule(String className, String methodName) {
        // Builds the same string as genEsbServiceName. For ("com.x.IFoo", "query") it gives
        // "com_x_IFooSvc_query". The regex "\\." is needed because replaceAll treats a bare '.' as
        // "any character".
        String serviceSplitChar = "_";
        String interName = className.replaceAll("\\.", serviceSplitChar);
        interName += SERVICE_SUFFIX;
        String hsfServiceName = interName + serviceSplitChar + methodName;
        Map<String, Object> m = new HashMap<String, Object>();
        // The rule data holds the current service name under a fixed key, plus an entry from that
        // name to "0". It is then handed to DataBus.
        m.put("JCF_CUR_INTER_SERVICE_NAME", hsfServiceName);
        m.put(hsfServiceName, "0");
        DataBus.setRuleData(m);
    }

    /**
     * 获取路由信息从注解或callRouteClass
     * 
     * @param interfaceClassName
     * @param methodName
     * @param mb
     * @return
     */
    public static RouteInfo getRouteInfoByAnno(String interfaceClassName, String methodName,
                                               MBean mb) {
        // Goes through getBC, so routing can build and cache the bean config on first use. A
        // service that is off has no bean, so it has no annotation route either.
        BeanConfig beanConfig = ServiceKit.getBC(interfaceClassName, methodName);
        if (beanConfig.isOff()) {
            return null;
        }
        // routeFun is filled only when copyServiceDesc ran for a matching annotation. Otherwise it
        // is whatever ServiceDesc holds by default.
        String routeFun = beanConfig.getServiceDesc().getRouteFun();
        Object bean = beanConfig.getBean();
        // The route is resolved against the unwrapped implementation class, so annotations on the
        // real class are seen even through a proxy.
        Class<?> beanCls = AopProxyUtils.ultimateTargetClass(bean);
        return RouteInfoByAnnotion.doGetRouteInfo(beanCls, routeFun, mb);
    }

    /**
     * 增加路由：依次取注解、报文COMMON_INFO.ROUTING、路由缓存.
     * 
     * @param interfaceClassName
     * @param methodName
     * @param esbSvcName
     * @param mb
     */
    public static void addRouting(String interfaceClassName, String methodName,
                                  String esbSvcName, MBean mb) {
        // Tries three sources in order: the annotation route, the body fields under
        // COMMON_INFO.ROUTING, then the routing cache. The first that gives a route sets it and
        // stops. Errors from getBC inside getRouteInfoByAnno are not caught here.
        String routeKey = null;
        String routeValue = null;

        RouteInfo routeInfo = ServiceKit.getRouteInfoByAnno(interfaceClassName, methodName, mb);
        log.debug("addRouting by getRouteInfoByAnno,routeInfo={}", routeInfo);
        if (routeInfo != null) {
            routeKey = routeInfo.getRouteKeyStr();
            routeValue = routeInfo.getRouteValue();

            mb.setRoute(routeKey, routeValue);
            return;
        }
        // Only the body lookup is protected. A failure there is logged, and the routing cache is
        // tried next.
        try {

            // 取值路径：COMMON_INFO.ROUTING.ROUTE_KEY
            routeKey = mb.getBodyStr("COMMON_INFO.ROUTING.ROUTE_KEY");
            // 取值路径：COMMON_INFO.ROUTING.ROUTE_VALUE
            routeValue = mb.getBodyStr("COMMON_INFO.ROUTING.ROUTE_VALUE");
            log.debug("addRouting by COMMON_INFO.ROUTING,routeKey={},routeValue={}", routeKey,
                    routeValue);
            // Both values must be non-null and non-empty. A key without a value falls through to
            // the cache.
            if (routeKey != null && !"".equals(routeKey) && routeValue != null
                    && !"".equals(routeValue)) {
                mb.setRoute(routeKey, routeValue);
                return;
            }
        } catch (Exception e) {
            log.error("addRouting by COMMON_INFO.ROUTING error ", e);
        }
        // The cache result is read as a pair, with the key at index 0 and the value at index 1. A
        // null result leaves mb without a route.
        String[] retRoute = RoutingNodePathCache.find(esbSvcName, mb);
        log.debug("addRouting by RoutingNodePathCache,retRoute={}", retRoute);
        if (retRoute != null) {
            mb.setRoute(retRoute[0], retRoute[1]);
        }
    }

}

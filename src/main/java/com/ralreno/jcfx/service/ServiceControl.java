/*
 * Answers console queries from the gray-release tooling. It lists published service names, dumps
 * routing data as JSON, and describes one service's header, input or output parameter tree as text
 * or as a backtick-separated row. Services are looked up through ServiceKit, the offline check
 * reads ConfigKit's off map, and parameter trees are built lazily from DTO classes and stored back
 * on the BeanConfig. The name list is built once and kept in a static field. Results and errors
 * both come back as strings, and errors start with "error,".
 */
package com.ralreno.jcfx.service;

import com.alibaba.fastjson.JSON;
import com.ralreno.jcfx.anno.ParamType;
import com.ralreno.jcfx.anno.ParamTypes;
import com.ralreno.jcfx.anno.support.ParamUtils;
import com.ralreno.jcfx.anno.support.ParamVo;
import com.ralreno.jcfx.anno.support.RootParamVo;
import com.ralreno.jcfx.db.cache.RoutingNodePathCache;
import com.ralreno.jcfx.service.config.ConfigKit;
import com.ralreno.jcfx.service.config.ServiceSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.aop.framework.AopProxyUtils;

/**
 * 提供灰度发布时供控制台调用的相关信息
 *
 */
public class ServiceControl {
    private static final Log log=LogFactory.getLog(ServiceControl.class);
    /**
     * Filled on the first getJSDLList call and not rebuilt, so services added or taken offline
     * later do not change the list.
     */
    private static List<String> SERVICE_NAMES=null;
    /**
     * 获取服务的各种jsdl和服务列表
     */
    public static String getJSDL(String in,String interfaceClassName, String methodName){
        // methodName selects the command; in names the target service and matters only for the
        // per-service commands.
        if(methodName==null||methodName.length()<1){
            return "error,methodName is null!";
        }
        //服务列表
        if("list".equals(methodName)){
            // list, route and retcode need no service, so they return before in is parsed; retcode
            // returns null, not a string.
            return getJSDLList();
        }else if("route".equals(methodName)){
            return getRouteData();
        }else if("retcode".equals(methodName)){
            return null;
        }
        // in is an ESB service name; ServiceKit splits it into the interface class name and the
        // method name that key the BeanConfig lookup.
        String serviceInterfaceClassName=ServiceKit.getInterfaceNameFromEsbServiceName(in);
        String serviceMethodName=ServiceKit.getMethodNameFromEsbServiceName(in);
        BeanConfig bc=ServiceKit.getBC(serviceInterfaceClassName,serviceMethodName);
        //服务是否存在
        if (null == bc) {
            return "error,notfound servcie:"+in;
        }
        //服务是否已经下线
        if (bc.isOff()) {
            // Checked before any description is built, so an offline service yields no details.
            return "error,服务"+in+"已经下线";
        }
        Class<?> dtoClass;
        //服务描述
        if("serverDesc".equals(methodName)) {
            ServiceDesc sd=bc.getServiceDesc();
            // Returns the header as one backtick-separated row from ServiceDesc.toExcel.
            return sd.toExcel();
        }else if(methodName.startsWith("in")){
            // The first request builds the tree from the DTO class and stores it on the
            // BeanConfig; later requests reuse the stored tree.
            if (null == bc.getInPvo()) {
                dtoClass = bc.getInClass();
                if (null == dtoClass) {
                    return "error,notfound in dto class, servcie:"+in;
                }
                //Bean描述文件中没有,
                bc.setInPvo(ParamUtils.procDto(dtoClass));
            }
            RootParamVo rvo=bc.getInPvo();
            if (null == rvo) {
                return "error,notfound in dto class, servcie:"+in;
            }
            //更新路由信息
            ParamVo pvo=rvo.getParamVoByPath("ROOT.HEADER.ROUTING.ROUTE_KEY");
            ServiceDesc sd=bc.getServiceDesc();
            if (null != sd.getRouteKey() && !sd.getRouteKey().equals(pvo.getMemo())) {
                pvo.setMemo(sd.getRouteKey());
                rvo.setChange();
            }
            pvo=rvo.getParamVoByPath("ROOT.HEADER.ROUTING.ROUTE_VALUE");
            if (null != sd.getRouteValue() && !sd.getRouteValue().equals(pvo.getMemo())) {
                pvo.setMemo(sd.getRouteValue());
                rvo.setChange();
            }
            if ("inExcel".equals(methodName)) {
                return bc.getInPvo().toExcel();
            }
            return bc.getInPvo().toString();
        }else if(methodName.startsWith("out")){
            // Mirrors the input branch with no routing update.
            if (null == bc.getOutPvo()) {
                dtoClass = bc.getOutClass();
                if (null == dtoClass) {
                    return "error,notfound out dto class, servcie:"+in;
                }
                //Bean描述文件中没有,
                bc.setOutPvo(ParamUtils.procDto(dtoClass));
            }
            if (null == bc.getOutPvo()) {
                return "error,notfound out dto class, servcie:"+in;
            }
            if ("outExcel".equals(methodName)) {
                return bc.getOutPvo().toExcel();
            }
            return bc.getOutPvo().toString();
        }
        // Reached when methodName matches none of the known names or prefixes.
        return "error,notfound command,in is: "+methodName;
    }

    /**
     * 产生接口list
     */
    public static String getJSDLList(){
        StringBuilder sb=new StringBuilder();
        // Only the first call scans the configuration; later calls just format the stored names.
        if(null==SERVICE_NAMES){
            Map<String, ServiceConfig> SC=ServiceKit.getServiceConfig();
            SERVICE_NAMES=new ArrayList<>(10);
            Set<String> interfaceNames=SC.keySet();
            ServiceConfig hsc=null;
            String beanName=null;
            Object bean=null;
            ParamTypes pts=null;
            ParamType p=null;
            Class<?> serviceClass=null;
            for(String name:interfaceNames){
                hsc=SC.get(name);
                beanName=hsc.getSpringBeanName();
                // A bean missing from the Spring context is logged and skipped, so one bad entry
                // does not stop the listing.
                bean=ServiceKit.getBean(beanName);
                if(null==bean){
                    log.error("interfaceName="+name+",spring bean="+beanName+" notfound!");
                }else{
                    // Looks through any Spring AOP proxy to the target class, because the
                    // annotations are read from that class.
                    serviceClass = AopProxyUtils.ultimateTargetClass(bean);
                    // ParamTypes holds several ParamType entries, each naming a method. A lone
                    // ParamType is read only when ParamTypes is absent, and a class with neither
                    // is not listed.
                    pts = serviceClass.getAnnotation(ParamTypes.class);
                    //service没有ParamTypes注解
                    if (null == pts) {
                        p = serviceClass.getAnnotation(ParamType.class);
                        //ParamType也没有注解，不支持平台服务
                        if(null!=p) {
                            //已经下线，不显示服务
                            if (!checkServiceOff(name, p.m())) {
                                SERVICE_NAMES.add(ServiceKit.genEsbServiceName(name, p.m()));
                            }
                        }
                    } else {
                        //service有注解
                        for (ParamType pt : pts.value()) {
                            //未下线
                            if (!checkServiceOff(name, pt.m())) {
                                SERVICE_NAMES.add(ServiceKit.genEsbServiceName(name, pt.m()));
                            }
                        }
                    }
                }
            }
        }
        for(String str:SERVICE_NAMES){
            sb.append("`").append(str);
        }
        // Each name is prefixed with a backtick, so the leading one is dropped. Names a and b give
        // "`a`b", which is returned as "a`b". A length under two means no names, or one empty
        // name, and returns "".
        if(sb.length()<2){
            return  "";
        }
        return sb.toString().substring(1);
    }

    /**
     * 检查服务是否灰度发布时下线
     *
     * @return true:下线 false：检查不到下线
     */
    public static boolean checkServiceOff(String interfaceClassName, String methodName) {
        // The off map is keyed by interface class name. An entry marked all takes every method
        // offline; otherwise only the listed method names are offline. A missing map, entry or
        // list means the service is online.
        Map<String, ServiceSet> mss = ConfigKit.instance.getOff();
        if (null != mss) {
            ServiceSet ss = mss.get(interfaceClassName);
            if (null != ss) {
                if (ss.isAll()) {
                    return true;
                }
                List<String> mns = ss.getMethodName();
                if (null != mns) {
                    if (mns.contains(methodName)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    /**
     * 返回路由信息JSON
     */
    public static String getRouteData(){
        // The true argument asks fastjson for pretty-formatted output.
        return JSON.toJSONString(RoutingNodePathCache.getSvcRoutePathInfo(),true);
    }
}

/*
 * Calls services on the application integration platform through CommagentClient. A static block
 * loads eaiServiceData.properties once as an INI file. callService finds the service's entry in
 * the SERVICES section and reads host, port and timeout from the section that entry names. It
 * sends the body flattened by processInParam, decodes the reply as GBK and parses it with
 * processOutParam. The return code, message and output map are then wrapped in an MBean string.
 */
package com.ralreno.jcfx.service.client;

import com.ralreno.crmpd.inter.commagent.CommagentClient;
import com.ralreno.crmpd.inter.exception.CommagentException;
import com.ralreno.jcf.core.datasource.BasicDataSource;
import com.ralreno.jcf.core.exception.BusiException;
import com.ralreno.jcfx.dt.EaiBean;
import com.ralreno.jcfx.dt.MBean;
import com.ralreno.jcfx.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

import org.ini4j.Ini;
import org.ini4j.InvalidFileFormatException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EaiService implements IBusiService {

    private static Logger logger = LoggerFactory.getLogger(EaiService.class);

    private static Map<String, EaiBean> serviceMap = new ConcurrentHashMap<String, EaiBean>();
    public static final String SPLIC_CHAR=",";
    private static String EAI_CFG="eaiServiceData.properties";
    /**
     * Shared by all instances; it stays null when the Ini constructor throws a format or I/O
     * error, which is only printed.
     */
    private static org.ini4j.Ini ini=null;
    private final String SEGMENT_SERVICE = "SERVICES";
    private final String HOSTIP_FLAG = "eai.host";
    private final String PORT_FLAG = "eai.port";
    private final String TIMEOUT_FLAG = "eai.timeout";
   
    static {
        try {
            ini=new Ini(getResourceAsStream(EAI_CFG));
        } catch (InvalidFileFormatException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String callService(String serviceName, String inStr) {
        CommagentClient  client = null;
        String responseData="";
        Map map=null;
        // These failure defaults become "0" and a success message only when the reply's first
        // element is non-null, so a null reply still returns 9999.
        String eaiReturnCode = "9999";
        String eaiRetrunMsg = "应用集成平台调用失败";
        try {
            // The entry format is HostSection,appid,transCode with an optional charset, e.g.
            // "HOST1,app01,T001,UTF-8" splits into four parts. Three or four parts are accepted;
            // any other count raises 900255.
            String serviceCfgInfo = ini.get(SEGMENT_SERVICE,serviceName);
            if(null==serviceCfgInfo){
                throw new BusiException("900255","callService EAI:调用应用集成平台的服务配置没有找到!");
            }
            //将服务名和transcode映射
            EaiBean eaibean=new EaiBean();
            String[] arrStrings = serviceCfgInfo.split(SPLIC_CHAR);
            if(arrStrings.length!=3 && arrStrings.length!=4){
                throw new BusiException("900255","callService EAI:应用集成平台服务配置格式不正确，应该是HostSection,appid,transCode,[charset]!");
            }
            eaibean.setServiceName(serviceName);
            eaibean.setHostCfg(arrStrings[0]);
            eaibean.setAppId(arrStrings[1]);
            eaibean.setTransCode(arrStrings[2]);
            if(arrStrings.length==4){
                eaibean.setCharset(arrStrings[3]);
            }
            // The first field names another INI section that holds eai.host, eai.port and
            // eai.timeout for that host.
            String hostip = ini.get(eaibean.getHostCfg(),HOSTIP_FLAG);
            String port = ini.get(eaibean.getHostCfg(),PORT_FLAG);
            String timeout = ini.get(eaibean.getHostCfg(),TIMEOUT_FLAG);
         
            // The timeout goes through Integer.parseInt, so a missing or non-numeric eai.timeout
            // throws NumberFormatException. That exception reaches the generic handler and yields
            // the 9999 result.
            client = CommagentClient.getInstance(hostip, port);
            Object[] response=null;
            String eaiParam = processInParam(inStr);
            // Without a configured charset the client overload that takes no charset is used;
            // otherwise the charset is passed through.
            if (StringUtil.isEmptyOrNull(eaibean.getCharset())) {
                response = client.call(eaibean.getAppId(), eaibean.getTransCode(),
                    eaiParam, Integer.parseInt(timeout));
            }
            else {
                response = client.call(eaibean.getAppId(), eaibean.getTransCode(),
                    eaiParam, Integer.parseInt(timeout), eaibean.getCharset());
            }
            if(response[0]!=null){
                // The reply bytes are decoded as GBK whatever charset the request used.
                responseData=new String((byte[])response[0],"GBK");
                map = processOutParam(responseData);
                eaiReturnCode = "0";
                eaiRetrunMsg = "应用集成平台调用成功";
            }
        } catch (CommagentException e) {
            e.printStackTrace();
            throw new BusiException("900255","callService EAI:配置应用集成平台主机和端口错误:"+e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            throw new BusiException("900301","callService EAI:读取应用集成平台数据错误:"+e.getMessage());
        } catch (BusiException e) {
            throw e;
        }catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (client != null)
                client.destroy();
        }
       
        MBean mb = new MBean();
        mb.setBody("RETURN_CODE", eaiReturnCode);
        mb.setBody("RETURN_MSG", eaiRetrunMsg);
        
        //调用成功才把body返回
		if(Integer.parseInt(eaiReturnCode)==0) {
			mb.setBody("OUT_DATA", map);
		}
        
        return mb.toString();
    }
       
    /**
     * Flattens the MBean body into comma-joined key=value pairs in the map's iteration order, e.g.
     * {A=1, B=x} becomes "A=1,B=x". An empty body gives "".
     */
    public String processInParam(String inStr) {
        MBean mb=new MBean(inStr);
        Map<String, Object> bodyMap = mb.getBody();
        String eaiParam = "";
        Iterator entryKeyIterator = bodyMap.entrySet().iterator();
        while (entryKeyIterator.hasNext()) {
            Map.Entry<String, Object>  e = (Map.Entry<String, Object> ) entryKeyIterator.next();
            String key = e.getKey();
            String value=e.getValue().toString();
            eaiParam += key + "=" + value + ",";
        }
        //去掉参数最后面的","
        if (eaiParam.lastIndexOf(",") != -1)
            eaiParam = eaiParam.substring(0, eaiParam.length() - 1);
        return eaiParam;
    }
    
    /**
     * Parses a reply such as "CODE=0,MSG=ok" into {CODE=0, MSG=ok}. Keys are trimmed and values
     * kept as-is. A piece without "=" is skipped. Only the first "=" splits a piece, so "K=a=b"
     * gives the value "a=b".
     */
    public Map processOutParam(String responseData){
        Map map=new HashMap();
        int idx = 0;
        //判断是否有多个键值对
        if ((idx = responseData.indexOf(SPLIC_CHAR)) != -1) {
            String[] arr = responseData.split(SPLIC_CHAR);
            int len = arr.length;
            for (int i = 0; i < len; i++) {
                 idx = arr[i].indexOf("=");
                if (idx != -1) {
                    String key = arr[i].substring(0, idx).trim();
                    String value = arr[i].substring(idx + 1);
                    map.put(key, value);
                }
            }
        }
        else {
            idx = responseData.indexOf("=");
            if (idx != -1) {
                String key = responseData.substring(0, idx).trim();
                String value = responseData.substring(idx + 1);
                map.put(key, value);
            }
        }
        return map;
    }
    
   
    /**
     * 将eaiServiceData.properties的配置写入服务集合中
     */
    @Deprecated
    private static void synServiceMap() {
        Map entrySetMap = getServiceDataFromFile();
        Iterator<Map.Entry<String, String>> entryKeyIterator = entrySetMap.entrySet().iterator();
        while (entryKeyIterator.hasNext()) {
            Map.Entry<String, String>  e = entryKeyIterator.next();
            String key = e.getKey();
            String value=e.getValue().trim();
            //将服务名和transcode映射
            EaiBean eaibean=new EaiBean();
            int idx = 0;
            if ((idx = value.indexOf(SPLIC_CHAR)) != -1) {
                String appId = value.substring(0,idx).trim();
                String transCode = value.substring(idx+1);
                eaibean.setServiceName(key);
                eaibean.setAppId(appId);
                eaibean.setTransCode(transCode);
                serviceMap.put(eaibean.getServiceName(), eaibean);
            }
        }
    }
   
    /**
     * 从properties读取服务配置
     */
    @Deprecated
    private static HashMap getServiceDataFromFile() {
        String resourceFileName = "eaiServiceData";
        ResourceBundle bundle = ResourceBundle.getBundle(resourceFileName);
        Enumeration keys = bundle.getKeys();
        HashMap map = new HashMap();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            String value = bundle.getString(key);
            value = value == null ? "" : value.trim();
            map.put(key, value);
        }
        return map;
    }
    
    /**
     * Tries the class loader of BasicDataSource first, then the system class loader, and returns
     * null when neither finds the resource.
     */
    private static InputStream getResourceAsStream(String resource) {
        InputStream in = null;
        ClassLoader loader = BasicDataSource.class.getClassLoader();
        if (loader != null) {
            in = loader.getResourceAsStream(resource);
        }
        if (in == null) {
            in = ClassLoader.getSystemResourceAsStream(resource);
        }
        return in;
    }
}

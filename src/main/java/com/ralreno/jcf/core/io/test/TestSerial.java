/*
 * Manual driver for the serializers. main builds sample data, turns a JSON string into a HostInfo
 * through JSonSerialTool's typed Deserializate, and prints the input and the result. testJson and
 * testXml each convert one object a given number of times and print the elapsed milliseconds, so
 * the two formats can be compared.
 */
package com.ralreno.jcf.core.io.test;

import com.ralreno.jcf.core.io.JSonSerialTool;
import com.ralreno.jcf.core.io.SerialTool;
import com.ralreno.jcf.json.JSONSerializer;
import com.ralreno.jcf.json.JsonConfig;

import java.util.HashMap;
import java.util.Map;

public class TestSerial {

	public static void main(String[] args) {
		String str = "<com.ralreno.jcf.proxy.BeanProxy>"
				+ "                              <beanName>testSvc</beanName>"
				+ "                                <methodName>saveBeanInfo</methodName>"
				+ "                       <paras>"
				+ "                                                       <com.ralreno.jcf.proxy.ParasType>"
				+ "                              <clazz>com.ralreno.jcf.core.io.test.BeanInfo</clazz>"
				+ "         <value class="
				+ "\""
				+ "com.ralreno.jcf.core.io.test.BeanInfo"
				+ "\">"
				+ "          <deploy/>"
				+ "                                                 </value>"
				+ "                                                  </com.ralreno.jcf.proxy.ParasType>"
				+ "                           <com.ralreno.jcf.proxy.ParasType>"
				+ "                              <clazz>int</clazz>"
				+ "                                          <value class="
				+ "\"int\">1</value>" + "                              </com.ralreno.jcf.proxy.ParasType>"
				+ "                         </paras>"
				+ "                                                  </com.ralreno.jcf.proxy.BeanProxy>"
				+ "                           ";

		HostInfo hi = new HostInfo();
		hi.setIp("10.20.30.40");
		hi.setPort(8888);
		hi.setTranType("<?xml version=\"1.0\" encoding=\"GBK\"?><ROOT><OUT_DATA><PROD_PRCID type=\"int\" ></PROD_PRCID></OUT_DATA></ROOT>");
		hi.setFloata(0.5f);
		hi.setFloatb(new Float(100));

		JSonSerialTool js = new JSonSerialTool();
		String strJson = "{\"_CLASS_NAME_\" er  :\"com.ralreno.jcf.core.io.test.HostInfo\",\"floata\":0.5,\"floatb\":100,\"iPort\":0,\"ip\":\"10.20.30.40\",\"port\":8888,\"tranType\":\"qwertyu\"}";
		System.out.println(strJson);
		// The cast inside Deserializate throws ClassCastException if the JSON converts to
		// something other than a HostInfo.
		HostInfo hi1 = js.Deserializate(strJson,HostInfo.class);
		System.out.println(hi1);
	}
	
	public static void testBeanInfo(){

	}

	public static void testJson(Object obj, int count) {
		JSonSerialTool jst = new JSonSerialTool();
		String str = jst.Serializate(obj);
		System.out.println(str);
		// Timing starts after the first serialization, so only the repeated conversions and their
		// printing are measured.
		long time = System.currentTimeMillis();
		for (int i = 0; i < count; i++) {
			// A new JsonConfig is built on every pass, so its setup cost is part of the measured
			// time; it names BeanInfo as the root class and maps the "deploy" key to HostInfo.
			JsonConfig jc = new JsonConfig();
			jc.setRootClass(BeanInfo.class);
			Map classMap = new HashMap();
			classMap.put("deploy", HostInfo.class);
			jc.setClassMap(classMap);

			Object bean = JSONSerializer.toJava(JSONSerializer.toJSON(obj), jc);
			System.out.println(bean);
		}
		System.out.println("json = " + (System.currentTimeMillis() - time));
	}

	public static void testXml(Object obj, int count) {
		// Constructing SerialTool replaces the static XStream shared by every SerialTool,
		// including SerialFactory's instance.
		SerialTool jst = new SerialTool();
		String str = jst.Serializate(obj);
		long time = System.currentTimeMillis();
		for (int i = 0; i < count; i++) {
			// Each pass also registers the "ROOT" alias for HashMap, because the one-argument
			// Deserializate does so before fromXML.
			jst.Deserializate(str);
		}
		System.out.println("xml = " + (System.currentTimeMillis() - time));
	}
}

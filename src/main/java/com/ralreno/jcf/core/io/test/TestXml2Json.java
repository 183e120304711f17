/*
 * Reads a UTF-8 text file, turns its XML content into an object with SerialTool, then prints that
 * object as JSON through JSonSerialTool.
 */
package com.ralreno.jcf.core.io.test;

import com.ralreno.jcf.core.io.JSonSerialTool;
import com.ralreno.jcf.core.io.SerialTool;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class TestXml2Json {

	public static void main(String[] args) {
		
		FileInputStream fis = null;
		InputStreamReader Inputreader=null;
		BufferedReader br=null;
		try {
			String filename = "D:\\tmp\\data.txt";
			fis = new FileInputStream(filename);
			Inputreader = new InputStreamReader(fis, "utf-8");
			br = new BufferedReader(Inputreader);
			
			StringBuilder sb = new StringBuilder();
			String str = br.readLine();
			// The first character of the first line is dropped; later lines are appended with no
			// separator, so line breaks vanish from the joined text.
			if (null != str)
				sb.append(str.substring(1));
			str = br.readLine();
			while (null != str) {
				sb.append(str);
				str = br.readLine();
			}
			System.out.println(sb.toString());
			
			SerialTool x = new SerialTool();
			// An empty or non-XML file makes fromXML throw, and the catch below prints the error.
			Object o = x.Deserializate(sb.toString());
			
			JSonSerialTool j = new JSonSerialTool();
			String jsonStr = j.Serializate(o);
			System.out.println(jsonStr);
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// Readers are closed outermost first, and any failure while closing is ignored.
			try{
				if (null != br)br.close();
				if (null != Inputreader)Inputreader.close();
				if (null != fis)fis.close();
			}catch(Exception e){}
		}
		
		
	}

}

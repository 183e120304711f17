/*
 * Prints the classpath resource banner.txt line by line to standard output; main just shows the
 * banner.
 */
package com.ralreno.jcf;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Version {
	public static void banner(){
		InputStream in = null;
		try {
			in = Version.class.getClassLoader().getResourceAsStream("banner.txt");
			// If banner.txt is absent, getResourceAsStream returns null and building the reader
			// throws, which the catch below reports as a stack trace.
			BufferedReader brd = new BufferedReader(new InputStreamReader(in));
			String line = "";
			while( (line = brd.readLine())!= null){				
				System.out.println(line);
			}
		} catch (Exception e) {			
			e.printStackTrace();
		}finally{
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {			
			}
		}	
	}
	
	public static void history(){
		
	}
	
	public static void main(String[] args) {
		banner();
	}
}

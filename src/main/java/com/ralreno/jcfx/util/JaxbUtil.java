/*
 * Unmarshals an XML stream into an instance of the given class with JAXB. A new JAXBContext is
 * built on every call, and the stream is closed whether unmarshalling succeeds or fails.
 */
package com.ralreno.jcfx.util;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

/**
 * JAXB 工具
 */
public class JaxbUtil {

	private JaxbUtil() {
	}

	/**
	 * 把XML输入流转换为对象，流读完后关闭
	 */
	@SuppressWarnings("unchecked")
	public static <T> T unmarshal(Class<T> clazz, InputStream in) {
		try {
			return (T) JAXBContext.newInstance(clazz).createUnmarshaller().unmarshal(in);
		} catch (JAXBException e) {
			// A JAXB failure becomes IllegalArgumentException naming the target class. An
			// IOException from closing the stream is ignored.
			throw new IllegalArgumentException("xml to " + clazz.getName() + " error: " + e, e);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}
}

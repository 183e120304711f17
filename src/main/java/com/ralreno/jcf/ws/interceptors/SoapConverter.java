/*
 * Transforms whole SOAP text for the inbound and outbound modify interceptors.
 */
package com.ralreno.jcf.ws.interceptors;

import org.apache.cxf.io.CachedOutputStream;

/**
 * 
 * @ClassName: SoapConverter
 * 
 */

public interface SoapConverter {
	public CachedOutputStream convertIn(String src);

	public CachedOutputStream convertOut(String src);
}

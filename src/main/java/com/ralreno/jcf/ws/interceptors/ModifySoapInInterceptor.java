/*
 * Inbound SOAP interceptor that works only when a SoapConverter is injected. It reads the whole
 * raw request body as a string in the message's encoding, passes it to the converter, and replaces
 * the message's input stream with the converted result. It runs in the receive phase before
 * StaxInInterceptor, so the XML reader is built on the converted text. Without a converter the
 * message passes through untouched.
 */
package com.ralreno.jcf.ws.interceptors;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.cxf.binding.soap.SoapMessage;
import org.apache.cxf.binding.soap.interceptor.AbstractSoapInterceptor;
import org.apache.cxf.helpers.IOUtils;
import org.apache.cxf.interceptor.Fault;
import org.apache.cxf.interceptor.StaxInInterceptor;
import org.apache.cxf.io.CachedOutputStream;
import org.apache.cxf.message.Message;
import org.apache.cxf.phase.Phase;

/**
 * @ClassName: ModifySoapInInterceptor
 */

public class ModifySoapInInterceptor extends AbstractSoapInterceptor {
	/**
	 * LOG INFO
	 */
	private static final Log LOG = LogFactory
			.getLog(ModifySoapInInterceptor.class);
	private SoapConverter soapConverter;

	protected int limit = 102400;

	public ModifySoapInInterceptor() {
		super(Phase.RECEIVE);
		addBefore(StaxInInterceptor.class.getName());
	}

	@Override
	public void handleMessage(SoapMessage message) throws Fault {
		if (null == soapConverter) {
			LOG.info("未实现SoapConverter，无需soap报文出站转换");
			return;
		}

		InputStream is = message.getContent(InputStream.class);
		String encoding = (String) message.get(Message.ENCODING);
		try {
			String sourceSoap = IOUtils.toString(is, encoding);
			is.close();
			CachedOutputStream cos = this.soapConverter.convertIn(sourceSoap);

			// Later interceptors read this stream instead of the original body.
			message.setContent(InputStream.class, cos.getInputStream());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void setSoapConverter(SoapConverter soapConverter) {
		this.soapConverter = soapConverter;
	}
}

/*
 * Outbound SOAP interceptor that works only when a SoapConverter is injected. It takes the
 * serialized SOAP text from the message's output content, passes it to the converter, and sets the
 * converter's output stream as the new content. It runs in the prepare-send-ending phase after
 * StaxOutEndingInterceptor, so the XML writer has finished by then. Only ByteArrayOutputStream
 * content is accepted; any other stream type, or an IOException during these steps, ends as a
 * RuntimeException.
 */
package com.ralreno.jcf.ws.interceptors;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.cxf.binding.soap.SoapMessage;
import org.apache.cxf.binding.soap.interceptor.AbstractSoapInterceptor;
import org.apache.cxf.interceptor.Fault;
import org.apache.cxf.interceptor.StaxOutInterceptor.StaxOutEndingInterceptor;
import org.apache.cxf.io.CachedOutputStream;
import org.apache.cxf.message.Message;
import org.apache.cxf.phase.Phase;

/**
 * 
 * @ClassName: ModifySoapOutInterceptor
 * 
 */

public class ModifySoapOutInterceptor extends AbstractSoapInterceptor {
	/**
	 * LOG INFO
	 */
	private static final Log LOG = LogFactory
			.getLog(ModifySoapOutInterceptor.class);
	private SoapConverter soapConverter;

	protected int limit = 102400;

	public ModifySoapOutInterceptor() {
		super(Phase.PREPARE_SEND_ENDING);
		addAfter(StaxOutEndingInterceptor.class.getName());
	}

	@Override
	public void handleMessage(SoapMessage message) throws Fault {
		if (null == soapConverter) {
			LOG.info("未实现SoapConverter，无需soap报文出站转换");
			return;
		}

		OutputStream os = message.getContent(OutputStream.class);
		String src = "";
		try {
			// The written bytes can be read back only from an in-memory buffer, so any other
			// stream type is rejected.
			if (os instanceof ByteArrayOutputStream) {
				// Decoded with the message's encoding, the one the XML writer used.
				src = new String(((ByteArrayOutputStream) os).toByteArray(), (String) message.get(Message.ENCODING));
				os.close();
				// real handle the streams

				CachedOutputStream new_cos = this.soapConverter.convertOut(src);
				message.setContent(OutputStream.class, new_cos.getOut());
			} else {
				throw new IOException(
						"Unknown format of message.getContent(OutputStream.class)");
			}
		} catch (IOException e1) {
			throw new RuntimeException(e1);
		}
	}

	public void setSoapConverter(SoapConverter soapConverter) {
		this.soapConverter = soapConverter;
	}

}

/*
 * Sends blocking POST and GET requests through the shared client from HttpClientFactory and
 * returns the response body as text in JCFConstants.ENCODING. Each public method builds a request
 * and hands it to invoke. The post variants wrap any failure in a RuntimeException naming the URL,
 * while get wraps failures in AppException with code 900300. invoke accepts status 200 only.
 */
package com.ralreno.jcf.http;

import com.ralreno.jcf.JCFConstants;
import com.ralreno.jcf.core.exception.AppException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

@Deprecated
public class HttpUtil{

	/**
	 * A null map fails at keySet and surfaces as the wrapped RuntimeException.
	 */
	public static String post(String url,Map<String,String> para){
		try {
			Iterator<String> it=para.keySet().iterator();
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			while(it.hasNext()){
				String key=it.next();
				nvps.add(new BasicNameValuePair(key, para.get(key)));
			}
			HttpPost httpPost = new HttpPost(url);
			httpPost.setEntity(new UrlEncodedFormEntity(nvps, JCFConstants.ENCODING));
			return invoke(httpPost);
		} catch (Exception e) {
			throw new RuntimeException("call ["+url+"] error!",e);
		}
	}
	
	/**
	 * A null or empty pin sends the POST with no body.
	 */
	public static String post(String url,String pin){
		try {
			HttpPost httpPost = new HttpPost(url);
			if(null != pin && !"".equals(pin)){
				StringEntity reqEntity = new StringEntity(pin, JCFConstants.ENCODING);
				// The format is chosen by the first character only: text starting with < goes as
				// XML, and anything else, such as {"id":1}, goes as JSON.
				if('<' == pin.charAt(0)){ // xml
					reqEntity.setContentType("application/xml;charset="+JCFConstants.ENCODING);
					httpPost.setHeader("Accept", "application/xml");
				}else{// json
					reqEntity.setContentType("application/json;charset="+JCFConstants.ENCODING);
					httpPost.setHeader("Accept", "application/json");
				}
				httpPost.setEntity(reqEntity);
			}
			return invoke(httpPost);
		} catch (Exception e) {
			throw new RuntimeException("call ["+url+"] error!",e);
		}
	}
	
	private static String invoke(HttpUriRequest request) throws IOException,
	ClientProtocolException {
		HttpEntity entity = null;
		try {
			HttpClient httpClient = HttpClientFactory.getInstance();
			HttpResponse response = httpClient.execute(request);
			entity = response.getEntity();
			StatusLine status = response.getStatusLine();
			int statusCode = status.getStatusCode();
			// The error body is read into the message, so the server's reply is kept for
			// diagnosis.
			if (HttpStatus.SC_OK != statusCode){
				throw new RuntimeException("http status code "+statusCode+"\n"+EntityUtils.toString(entity, JCFConstants.ENCODING));
			}
			return EntityUtils.toString(entity, JCFConstants.ENCODING);
		}finally{
			// Consuming the entity lets the pooled connection be reused; failures here are
			// swallowed so they cannot replace the returned body or the original exception.
			try {
				if(null != entity)
					EntityUtils.consume(entity);
			} catch (Exception e) {
			}
		}
	}
	
	public static String get(String url){
		try {
			HttpGet httpGet = new HttpGet(url);
			return invoke(httpGet);
		} catch (Exception e) {
			throw new AppException("900300",e);
		} 
	}
}

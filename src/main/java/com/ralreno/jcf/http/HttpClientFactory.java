/*
 * Builds one pooled Apache HttpClient when the class loads, with pool sizes and timeouts from
 * JCFConstants, and hands that same instance to every caller.
 */
package com.ralreno.jcf.http;

import com.ralreno.jcf.JCFConstants;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.impl.conn.SchemeRegistryFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpClientFactory {
	private static DefaultHttpClient httpClient = null;
	static{
		PoolingClientConnectionManager cm = new PoolingClientConnectionManager(
				SchemeRegistryFactory.createDefault());
		// 设置连接池中最大连接数
		cm.setMaxTotal(JCFConstants.HTTP_MAX_TOTAL_CONNECTIONS);
		// 设置每个路由的最大连接数
		cm.setDefaultMaxPerRoute(JCFConstants.HTTP_CONN_PER_ROUTEBEAN);

		httpClient = new DefaultHttpClient(cm);
		HttpParams params = httpClient.getParams();
		// 设置连接超时
		HttpConnectionParams.setConnectionTimeout(params,
				JCFConstants.HTTP_CONN_TIME_OUT);
		// The socket timeout bounds the wait for data once connected, separately from the connect
		// timeout set above.
		HttpConnectionParams.setSoTimeout(params,
				JCFConstants.HTTP_DATA_TIME_OUT);
	}
	
	/**
	 * The client is shared by all callers, so shutting down its connection manager would break
	 * every other user.
	 */
	public static HttpClient getInstance(){
		return httpClient;
	}
}

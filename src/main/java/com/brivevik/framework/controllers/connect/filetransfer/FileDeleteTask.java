/*
 * Sends an HTTP DELETE for a FileDeleteRequest on the shared executor, sharing one connection
 * among requests that have the same key through CallbackRegistry. execute stores the request,
 * reports PREEXECUTE and queues the task. run either joins a running request as a listener, or
 * opens the connection itself, applies headers and timeouts from the request's
 * NetworkConfiguration and checks the status code. Success and the caught failures both end in
 * onResult.
 */
package com.brivevik.framework.controllers.connect.filetransfer;

import com.brivevik.framework.controllers.connect.NetworkConfiguration;
import com.brivevik.framework.controllers.connect.NetworkUtils;
import com.brivevik.framework.controllers.connect.RequestCallback;
import com.brivevik.framework.controllers.connect.RequestStatus;
import com.brivevik.framework.controllers.connect.listeners.CallbackRegistry;
import com.brivevik.framework.controllers.exceptions.HttpCodeException;
import com.brivevik.framework.controllers.exceptions.NetBrokenException;
import com.brivevik.framework.controllers.request.FileDeleteRequest;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

/**
 * 文件删除任务
 */
public final class FileDeleteTask implements Task, RequestCallback{
	
	private String accessToken;
	private FileDeleteRequest request;
	private Locale locale;

	/**
	 * 删除任务构造函数。
	 * 
	 * @param locale 本地语言
	 */
	public FileDeleteTask(Locale locale){
		this.locale = locale;
	}
	
	public final void onProgress(RequestStatus progress, int value) {
		request.progressUpdate(progress, value);
	}

	/**
	 * dispatch notifies only the requests that joined this key, and removes the key. The owning
	 * request was never added to that list, so it gets its own onResult afterwards. The bytes
	 * argument is not passed on: listeners and the request receive null.
	 */
	public final void onResult(Map<String, List<String>> headers, byte[] bytes, Exception e) {
		request.progressUpdate(RequestStatus.DISCONNECTED, 0);
		CallbackRegistry.dispatch(request, headers, null, e);
		CallbackRegistry.unregister(request);
		request.onResult(headers, null, e);
		request.progressUpdate(RequestStatus.END_PROGRESS, 0);
	}
	
	public final void setAccessToken(String accessToken){
		this.accessToken = accessToken;
	}

	public final void execute(Object... params) {
		request = (FileDeleteRequest) params[0];
		
		// 关联监听器，开始请求
		request.progressUpdate(RequestStatus.PREEXECUTE, 0);
		
		// 异步执行
		NetworkUtils.executor.execute(this);
	}

	public final void run() {
		// 到监听器注册表中注册本次请求
		// 如果发现已经有注册过
		// 为本次请求，一个监听器
		// A request with the same key is already registered, so this one only joins its
		// listeners and opens no connection.
		if(CallbackRegistry.listenOrRegister(request)){
			return;
		}
		
		final String url = request.getURL();
		final NetworkConfiguration networkConfig = request.getNetConfig();
		
		onProgress(RequestStatus.STARTING_CONNECT, 0);
		
		Exception ex = null;
		HttpURLConnection conn = null;
		try{
			// create request
			URL uri = new URL(url);
			if(url.toLowerCase().startsWith("https://")){
				SSLContext sc = SSLContext.getInstance("TLS");
				sc.init(null, new TrustManager[]{networkConfig.getTrustManager()},
						new SecureRandom());
				HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
				HttpsURLConnection.setDefaultHostnameVerifier(networkConfig.getHostnameVerifier());
				conn = (HttpsURLConnection)uri.openConnection();
			} else if(url.toLowerCase().startsWith("http://")) {
				conn = (HttpURLConnection)uri.openConnection();
			}
			
			conn.setRequestMethod("DELETE");
			
			// access token
			if(accessToken != null) {
				conn.setRequestProperty("AccessToken", accessToken);
			}
			
			// normal properties
			conn.setRequestProperty("User-Agent", "android_APP");
			conn.setRequestProperty("Accept-Language", locale.getLanguage());
			
			if(networkConfig.isGzipEnabled()) {
				conn.setRequestProperty("Accept-Encoding", "gzip");
			}
			// custom properties
			Set<Entry<String, String>> customProps = networkConfig.getHeaders().entrySet();
			// Custom headers are set after the built-in ones, so a custom entry with the same
			// name, such as User-Agent, replaces the built-in value.
			for(Entry<String, String> prop : customProps) {
				conn.setRequestProperty(prop.getKey(), prop.getValue());
			}
			// settings
			conn.setReadTimeout(networkConfig.getTimeout());
			conn.setConnectTimeout(networkConfig.getTimeout());
			conn.setDoOutput(false);

			// connect to server
			conn.connect();
			
			// Only 200, 201 and 202 count as success. For example, a 204 or a 404 becomes an
			// HttpCodeException carrying the code and the connection URL.
			final int statusCode = conn.getResponseCode();
			if(statusCode != HttpURLConnection.HTTP_OK 
					&& statusCode != HttpURLConnection.HTTP_ACCEPTED 
					&& statusCode != HttpURLConnection.HTTP_CREATED){
				throw new HttpCodeException(statusCode, conn.getURL().toString());
			}
		} catch (IOException e) {
			// MalformedURLException, ProtocolException, UnknownHostException OR other IOException
			ex = new NetBrokenException();
		} catch (HttpCodeException e) {
			ex = e;
		} catch (NoSuchAlgorithmException e) {
			ex = e;
		} catch (KeyManagementException e) {
			ex = e;
		} finally {
			try {
				// The connection is released on success and on failure alike. An exception from
				// disconnect is only printed, so it cannot replace the outcome held in ex.
				if(conn != null){
					conn.disconnect();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// ex is still null on success, so a null exception here tells listeners that the delete
		// was accepted.
		onResult(null, null, ex);
	}
}

/*
 * Fetches binary data for an ObjectGetRequest on the shared executor. execute stores the request,
 * reports PREEXECUTE and queues the task. run answers from cache, stops when there is no data
 * listener, or joins a running request with the same key. Otherwise it calls
 * JsonMapper.requestData with this task as the callback. onResult forwards the bytes or the
 * exception between DISCONNECTED and END_PROGRESS.
 */
package com.brivevik.framework.controllers.connect.filetransfer;

import com.brivevik.framework.controllers.http.JsonMapper;
import com.brivevik.framework.controllers.connect.NetworkUtils;
import com.brivevik.framework.controllers.connect.RequestCallback;
import com.brivevik.framework.controllers.connect.RequestStatus;
import com.brivevik.framework.controllers.connect.listeners.CallbackRegistry;
import com.brivevik.framework.controllers.exceptions.CacheLoaded;
import com.brivevik.framework.controllers.request.ObjectGetRequest;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * API二进制下载任务，不支持停止
 * 
 * @see ObjectGetRequest
 */
public final class ObjectGetTask implements Task, RequestCallback{
	
	private ObjectGetRequest request;
	private Locale locale;
	private String accessToken;
	
	
	/**
	 * 数据请求构造函数
	 * 
	 * @param locale 本地语言
	 */
	public ObjectGetTask(Locale locale){
		this.locale = locale;
	}
	
	public final void onProgress(RequestStatus progress, int value) {
		request.progressUpdate(progress, value);
	}

	public final void onResult(Map<String, List<String>> headers, byte[] bytes, Exception e) {
		// 关联监听器，完成
		request.progressUpdate(RequestStatus.DISCONNECTED, 0);
		request.onResult(headers, bytes, e);
		request.progressUpdate(RequestStatus.END_PROGRESS, 0);
	}
	
	public final void setAccessToken(String accessToken){
		this.accessToken = accessToken;
	}

	public final void execute(Object... params) {
		request = (ObjectGetRequest) params[0];
		
		// 关联监听器，开始请求
		request.progressUpdate(RequestStatus.PREEXECUTE, 0);
		
		// 异步执行
		NetworkUtils.executor.execute(this);
	}

	public final void run() {
		// 是否使用缓存
		if(request.isCacheEnabled() && request.loadCache()){
			// A cache hit is signalled as a CacheLoaded exception with no bytes, then END_PROGRESS
			// with no DISCONNECTED.
			request.onResult(null, null, new CacheLoaded(request.getClass().getName()));
			request.progressUpdate(RequestStatus.END_PROGRESS, 0);
			return;
		}
		
		// With no listener the task reports nothing more. The check comes before registration, so
		// such a request never claims a registry key.
		if(request.getOnDataGotListener() == null){
			return;
		}
		
		
		// 到监听器注册表中注册本次请求
		// 如果发现已经有注册过
		// 为本次请求，一个监听器
		// Same key already registered: this request waits as a listener and makes no request.
		if(CallbackRegistry.listenOrRegister(request)){
			return;
		}
		
		JsonMapper.requestData(locale, request.getURL(), this, request.getNetConfig(), accessToken);
	}
}

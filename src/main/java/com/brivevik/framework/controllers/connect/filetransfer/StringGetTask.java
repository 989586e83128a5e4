/*
 * Fetches a string response for a StringGetRequest on the shared executor. execute stores the
 * request, reports PREEXECUTE and queues the task. run answers from cache, stops without a string
 * listener, or joins a running request with the same key. Otherwise it calls
 * JsonMapper.requestData with this task as the callback. onResult passes the raw bytes or the
 * exception to the request between DISCONNECTED and END_PROGRESS.
 */
package com.brivevik.framework.controllers.connect.filetransfer;

import com.brivevik.framework.controllers.http.JsonMapper;
import com.brivevik.framework.controllers.connect.NetworkUtils;
import com.brivevik.framework.controllers.connect.RequestCallback;
import com.brivevik.framework.controllers.connect.RequestStatus;
import com.brivevik.framework.controllers.connect.listeners.CallbackRegistry;
import com.brivevik.framework.controllers.exceptions.CacheLoaded;
import com.brivevik.framework.controllers.request.StringGetRequest;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * API字符串请求任务，不支持停止
 * 
 * @see StringGetRequest
 */
public final class StringGetTask implements Task, RequestCallback{
	
	private StringGetRequest request;
	private Locale locale;
	private String accessToken;
	
	/**
	 * 数据请求构造函数
	 * 
	 * @param locale 本地语言
	 */
	public StringGetTask(Locale locale){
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
		request = (StringGetRequest) params[0];
		
		// 关联监听器，开始请求
		request.progressUpdate(RequestStatus.PREEXECUTE, 0);
		
		// 异步执行
		NetworkUtils.executor.execute(this);
	}

	public final void run() {
		// 是否使用缓存
		if(request.isCacheEnabled() && request.loadCache()){
			// A cache hit arrives as a CacheLoaded exception with no bytes, followed by
			// END_PROGRESS but no DISCONNECTED.
			request.onResult(null, null, new CacheLoaded(request.getClass().getName()));
			request.progressUpdate(RequestStatus.END_PROGRESS, 0);
			return;
		}
		
		// Without a string listener nothing more is reported. Because this check precedes
		// registration, the request never holds a registry key.
		if(request.getOnStringGotListener() == null){
			return;
		}
		
		// 到监听器注册表中注册本次请求
		// 如果发现已经有注册过
		// 为本次请求，一个监听器
		// A request with the same key is already registered; this one becomes a listener and
		// sends nothing.
		if(CallbackRegistry.listenOrRegister(request)){
			return;
		}

		JsonMapper.requestData(locale, request.getURL(), this, request.getNetConfig(), accessToken);
	}
}

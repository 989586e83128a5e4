/*
 * Runs a BaseRequest on the shared network executor. execute stores the request, reports
 * PREEXECUTE and queues this task. run stops early on a one-time cache hit, a missing data
 * listener, empty parameters or when uploadCached returns true. Otherwise it posts the parameter
 * string through JsonMapper.postData, with this task as the callback that forwards progress and
 * the result to the request.
 */
package com.brivevik.framework.controllers.connect.filetransfer;

import android.text.TextUtils;

import com.brivevik.framework.controllers.http.JsonMapper;
import com.brivevik.framework.controllers.connect.NetworkUtils;
import com.brivevik.framework.controllers.connect.RequestCallback;
import com.brivevik.framework.controllers.connect.RequestStatus;
import com.brivevik.framework.controllers.exceptions.CacheLoaded;
import com.brivevik.framework.controllers.exceptions.DescriptionException;
import com.brivevik.framework.controllers.request.BaseRequest;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 提交请求参数的传输Task
 * 
 * @see BaseRequest
 */
public final class BaseGetTask implements Task, RequestCallback{
	
	private BaseRequest request;
	private Locale locale;
	private String accessToken;
	
	/**
	 * 任务构造函数
	 * 
	 * @param locale 本地语言
	 */
	public BaseGetTask(Locale locale){
		this.locale = locale;
	}
	
	public final void onProgress(RequestStatus progress, int value) {
		request.progressUpdate(progress, value);
	}
	
	public final void setAccessToken(String accessToken){
		this.accessToken = accessToken;
	}

	/**
	 * The response is parsed after DISCONNECTED and before END_PROGRESS, so the request's
	 * listeners already have the parsed result when the final state arrives.
	 */
	public final void onResult(Map<String, List<String>> headers, byte[] bytes, Exception e) {
		// 关联监听器，完成
		request.progressUpdate(RequestStatus.DISCONNECTED, 0);
		request.parseResponse(headers, bytes, e);
		request.progressUpdate(RequestStatus.END_PROGRESS, 0);
	}

	public final void execute(Object... params) {
		request = (BaseRequest) params[0];
		
		// 关联监听器，开始请求
		request.progressUpdate(RequestStatus.PREEXECUTE, 0);
		
		// 异步执行
		NetworkUtils.executor.execute(this);
	}

	public final void run() {
		// 是否使用缓存
		if(request.loadFromCache() && request.isLoadOnce()){
			// A cache hit is reported as a CacheLoaded exception with no data, followed directly
			// by END_PROGRESS and no DISCONNECTED.
			request.onResult(null, null, new CacheLoaded(request.getClass().getName()));
			request.progressUpdate(RequestStatus.END_PROGRESS, 0);
			return;
		}
		
		// Without a data listener the task ends silently, with neither a result nor END_PROGRESS.
		if(request.getOnDataGotListener() == null){
			return;
		}
		
		if(TextUtils.isEmpty(request.getParams())){
			// This goes through this task's onResult, so the failure reaches parseResponse between
			// DISCONNECTED and END_PROGRESS.
			onResult(null, null, new DescriptionException(request.getClass().getName() + " parameter create failed"));
			return;
		}
		
		if(request.uploadCached()){
			return;
		}
		
		// getParams returns the body built above, and its bytes use the platform default charset.
		JsonMapper.postData(locale, request.getURL(), request.getParams().getBytes(), 
				this, request.getNetConfig(), accessToken);
	}
}

package com.brivevik.framework.controllers.connect;

import java.util.List;
import java.util.Map;

/**
 * NetWork request callback method.
 * 
 * @see FileDownloadListener
 */
public interface RequestCallback {
	
	/**
	 * Callback, used to update request progress
	 * 
	 * @param status Current request progress
	 * @param value Progress value, status dependent
	 */
	public void onProgress(RequestStatus status, int value);
	
	/**
	 * Callback, NetWork request result
	 * 
	 * @param headers HTTP header fields
	 * @param bytes If success, the response bytes, else null
	 * @param e Exception
	 */
	public void onResult(Map<String, List<String>> headers, byte[] bytes, Exception e);
}

package com.brivevik.framework.controllers.connect;

import com.brivevik.framework.controllers.exceptions.UserCancel;

import java.util.List;
import java.util.Map;

/**
 * NetWork data request callback interface
 */
public interface DataCallback extends RequestCallback{
	
	/**
	 * Check whether has any request to stop
	 * 
	 * @throws UserCancel thrown after the request has been canceled
	 */
	public void checkCancel() throws UserCancel;
	
	/**
	 * Callback, NetWork data request success
	 * 
	 * @param headers HTTP header fields
	 * @param bytes byte[] NetWork respond data
	 */
	public void onSuccess(Map<String, List<String>> headers, byte[] bytes);
	
	/**
	 * Callback, NetWork data request failed
	 * 
	 * @param headers HTTP header fields
	 * @param e Exception
	 */
	public void onError(Map<String, List<String>> headers, Exception e);
}

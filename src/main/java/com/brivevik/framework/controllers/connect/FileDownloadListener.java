package com.brivevik.framework.controllers.connect;

import com.brivevik.framework.controllers.exceptions.UserCancel;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * API download callback interface
 */
public interface FileDownloadListener extends RequestCallback{
	
	/**
	 * Check whether has any request to stop
	 * 
	 * @throws UserCancel thrown after the download has been canceled
	 */
	public void checkCancel() throws UserCancel;
	
	/**
	 * Callback, API download success,
	 * 
	 * @param headers HTTP header fields
	 * @param file The downloaded file temp path
	 */
	public void onFileReady(Map<String, List<String>> headers, File file);
	
	/**
	 * Callback, API download failed
	 * 
	 * @param headers HTTP header fields
	 * @param file Incomplete downloaded file temp path
	 * @param e Exception
	 */
	public void onFileError(Map<String, List<String>> headers, File file, Exception e);
	
	/**
	 * Check whether the request has been paused.
	 * If yes, throw {@link UserCancel} Exception, otherwise return
	 * 
	 * @throws UserCancel thrown after the download has been paused
	 */
	public void checkPause() throws UserCancel;

	/**
	 * Callback, used to keep the path of a partially downloaded file
	 * 
	 * @param headers HTTP header fields
	 * @param file The downloaded file temp path
	 */
	public void onCachedFile(Map<String, List<String>> headers, File file);
}

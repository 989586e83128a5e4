/*
 * Holds the url and file path of one row read by FileUploadCache.loadAllFiles; the cache and time
 * arguments are not stored.
 */
package com.brivevik.framework.controllers.cache;

public final class UploadFileRecord {

	private String url;
	private String filePath;

	public UploadFileRecord(FileUploadCache cache, String url, String filePath, long dateTime) {
		this.url = url;
		this.filePath = filePath;
	}

	public final String getUrl() {
		return url;
	}

	public final String getFilePath() {
		return filePath;
	}
}

package com.brivevik.framework.controllers.cache;

/**
 * One row of the upload cache: the request's class, its URL, its parameters and when it was
 * stored.
 */
public final class CachedUpload {

	private String className;
	private String url;
	private String data;
	private long uploadTime;

	public CachedUpload(UploadCache cache, String fullClassName, String url, String para, long dateTime) {
		this.className = fullClassName;
		this.url = url;
		this.data = para;
		this.uploadTime = dateTime;
	}

	public final String getClassName() {
		return className;
	}

	public final String getUrl() {
		return url;
	}

	public final String getData() {
		return data;
	}

	public final long getUploadTime() {
		return uploadTime;
	}
}

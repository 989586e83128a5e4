/*
 * Downloads a FileGetRequest into a partial file under the cache directory and moves the finished
 * file to its target path. When a saved partial path exists, the download resumes from it. run
 * resolves the resume file, then either joins a running download with the same key through
 * CallbackRegistry or starts JsonMapper.downloadFile with this task as listener. checkCancel and
 * checkPause read the volatile state that cancel and pause set, possibly from another thread.
 */
package com.brivevik.framework.controllers.connect.filetransfer;

import android.content.Context;

import com.brivevik.framework.controllers.http.JsonMapper;
import com.brivevik.framework.controllers.connect.FileDownloadListener;
import com.brivevik.framework.controllers.connect.NetworkUtils;
import com.brivevik.framework.controllers.connect.RequestStatus;
import com.brivevik.framework.controllers.connect.listeners.CallbackRegistry;
import com.brivevik.framework.controllers.exceptions.UserCancel;
import com.brivevik.framework.controllers.request.FileGetRequest;
import com.brivevik.framework.utils.CacheUtils;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 文件下载任务，支持停止、暂停
 */
public final class FileGetTask implements FileDownloadListener, Task {
	
	private FileGetRequest request;
	private File cacheDir;
	private Locale locale;
	/**
	 * 状态标识:
	 * 0. 正常
	 * 1. 停止
	 * 2. 暂停
	 */
	private volatile int state;
	private String accessToken;
	private Context context;
	
	/**
	 * 下载任务构造函数。
	 * 
	 * @param ctx Context对象
	 * @param cachedDir 已缓存目录
	 * @param locale 本地语言
	 */
	public FileGetTask(Context ctx, File cachedDir, Locale locale){
		this.cacheDir = cachedDir;
		this.locale = locale;
		this.context = ctx;
	}
	
	/**
	 * Throws UserCancel with type 1 after reporting PROGRESS_CANCELED. onFileError reads that type
	 * to decide what happens to the partial file.
	 */
	public final void checkCancel() throws UserCancel {
		if(state == 1){
			request.progressUpdate(RequestStatus.PROGRESS_CANCELED, 0);
			throw new UserCancel(request.getURL(), 1);
		}
	}

	public final void onProgress(RequestStatus progress, int value) {
		request.progressUpdate(progress, value);
	}

	
	public final void setAccessToken(String accessToken){
		this.accessToken = accessToken;
	}
	
	public final void onFileReady(Map<String, List<String>> headers, File file) {
		// 关联监听器，完成
		request.progressUpdate(RequestStatus.DISCONNECTED, 0);
		String srcFile = file.getAbsolutePath();
		try {
			// A null target becomes a URL-derived unique name in the cache directory. A target
			// ending in "/" is treated as a folder and gets that same name appended. Any other
			// value is used as the full file path. An existing file at the target is deleted
			// before the move.
			String dstFile = request.getFilePath();
			// 外部未指定目标路径，根据配置的缓存路径生成唯一文件名
			if(dstFile == null){
				dstFile = CacheUtils.getCacheDirPath(cacheDir) + CacheUtils.buildUniqueFileName(request.getURL());
			} 
			// 外部指定的是目标文件夹路径
			else if(dstFile.endsWith("/")){
				dstFile += CacheUtils.buildUniqueFileName(request.getURL());
			}
			
			// 删除旧的缓存
			if(CacheUtils.fileExists(dstFile)){
				CacheUtils.deleteFile(dstFile);
			} 
			// 转移下载文件
			CacheUtils.moveFile(srcFile, dstFile);
			// Both dispatchResult and onResult receive the final path. A failure while naming,
			// deleting or moving reports the exception instead, and END_PROGRESS follows either
			// way.
			request.dispatchResult(headers, dstFile, null);
			request.onResult(headers, dstFile, null);
		} catch(Exception e) {
			request.dispatchResult(headers, null, e);
			request.onResult(headers, null, e);
		}
		request.progressUpdate(RequestStatus.END_PROGRESS, 0);
	}

	/**
	 * Type 1 comes from checkCancel and type 2 from checkPause. Unlike onFileReady, this path
	 * reports no DISCONNECTED before END_PROGRESS.
	 */
	public final void onFileError(Map<String, List<String>> headers, File file, Exception e) {
		// 用户停止的，清空缓存文件；暂停或出错的，保留缓存文件
		if(e instanceof UserCancel && ((UserCancel)e).getCancelType() == 1){
			// 清空缓存
			FileGetRequest.clearCachedPath(context, request.getURL(), file.getAbsolutePath());
		} else{
			onCachedFile(headers, file);
		}
		// 关联监听器，完成
		request.dispatchResult(headers, null, e);
		request.onResult(headers, null, e);
		request.progressUpdate(RequestStatus.END_PROGRESS, 0);
	}

	/**
	 * Left empty, because this task reports its results through onFileReady and onFileError.
	 */
	public final void onResult(Map<String, List<String>> headers, byte[] bytes, Exception e) {
		
	}

	public final void onCachedFile(Map<String, List<String>> headers, File file) {
		if(file != null && file.exists()){
			request.saveCachedPath(headers, file.getAbsolutePath());
		}
	}

	public final void execute(Object... params) {
		request = (FileGetRequest) params[0];
		
		// 关联监听器，开始请求
		request.progressUpdate(RequestStatus.PREEXECUTE, 0);
		
		// 异步执行
		NetworkUtils.executor.execute(this);
	}

	/**
	 * {@inheritDoc}
	 */
	public final void run() {
		
		// 判断是否需要断点续传，如果需要，则获取断点文件位置
		File result = null;
		// An empty cached path ends the task with only END_PROGRESS. A path outside the partial
		// directory goes to onFileFound with no download. A path inside it is resumed if the file
		// still exists; otherwise the default partial file is used.
		String cachedFilePath = request.getCachedFilePath();
		if(cachedFilePath != null) {
			if(cachedFilePath.isEmpty()){
				request.progressUpdate(RequestStatus.END_PROGRESS, 0);
				return;
			} else if(CacheUtils.isOutsidePartialDir(cacheDir, cachedFilePath)){
				request.onFileFound(cachedFilePath, null);
				request.progressUpdate(RequestStatus.END_PROGRESS, 0);
				return;
			} else{
				File cachedFile = new File(cachedFilePath);
				if(cachedFile.exists()){
					result = cachedFile;
				}
			}
		}
		
		// 到监听器注册表中注册本次请求
		// 如果发现已经有注册过
		// 为本次请求，一个监听器
		// Another request with this key is already registered, so this task only joins as a
		// listener and does not download.
		if(CallbackRegistry.listenOrRegister(request)){
			return;
		}
		
		// 没有可断点续传文件位置，使用默认缓存文件位置
		if(result == null){
			result = new File(CacheUtils.getPartialDirPath(cacheDir) + CacheUtils.buildUniqueFileName(request.getURL()));
		}
		
		JsonMapper.downloadFile(locale, request.getURL(), result, this, request.getNetConfig(), accessToken);
	}

	/**
	 * 当前任务停止下载
	 */
	public final void cancel() {
		// cancel and pause only set the flag, which takes effect at the next checkCancel or
		// checkPause. The later call wins, so a pause after a cancel turns the stop into a pause.
		state = 1;
	}
	
	/**
	 * 当前任务暂停下载
	 */
	public final void pause() {
		state = 2;
	}

	public final void checkPause() throws UserCancel {
		if(state == 2){
			request.progressUpdate(RequestStatus.PROGRESS_PAUSED, 0);
			throw new UserCancel(request.getURL(), 2);
		}
	}
}

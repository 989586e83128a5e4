package com.brivevik.framework.controllers.request;

import android.content.Context;

import com.brivevik.framework.controllers.cache.CacheIndexDatabase;
import com.brivevik.framework.controllers.connect.filetransfer.FileGetTask;
import com.brivevik.framework.controllers.connect.listeners.CallbackRegistry;
import com.brivevik.framework.ui.OnFileGotListener;
import com.brivevik.framework.utils.CacheUtils;

import java.util.List;
import java.util.Map;

/**
 * Downloads a URL into the cache folder. The file is recorded in CacheIndexDatabase, so a later
 * request for the same URL is answered from it without the network, and a download that broke off
 * resumes from its partial file.
 */
public class FileGetRequest extends UrlRequest {
    OnFileGotListener fileListener;

    public FileGetRequest(Context context, String url) {
        super(context, url);
    }

    @Override
    public final String getKey() {
        return getURL();
    }

    /**
     * Null: the file goes to the cache folder under a name made from the URL.
     */
    public String getFilePath() {
        return null;
    }

    public void setOnFileGotListener(OnFileGotListener listener) {
        this.fileListener = listener;
    }

    /**
     * The file recorded for this URL, finished or partial, or null when none is recorded or the
     * recorded file is gone.
     */
    public String getCachedFilePath() {
        CacheIndexDatabase index = new CacheIndexDatabase(context);
        String path = index.loadPath(getURL());
        index.close();
        if (path != null && !CacheUtils.fileExists(path)) {
            clearCachedPath(context, getURL(), path);
            return null;
        }
        return path;
    }

    public void saveCachedPath(Map<String, List<String>> headers, String path) {
        CacheIndexDatabase index = new CacheIndexDatabase(context);
        index.savePath(getURL(), path);
        index.close();
    }

    /**
     * Forgets the file recorded for url and deletes it.
     */
    public static void clearCachedPath(Context context, String url, String path) {
        CacheIndexDatabase index = new CacheIndexDatabase(context);
        index.deletePath(url);
        index.close();
        CacheUtils.deleteFile(path);
    }

    /**
     * Delivers a file that was downloaded before.
     */
    public void onFileFound(String path, Exception e) {
        post(new Runnable() {
            @Override
            public void run() {
                if (fileListener != null)
                    fileListener.onFileGot(path, e);
            }
        });
    }

    /**
     * Hands the outcome on to the requests that joined this one, and ends the registration.
     */
    public void dispatchResult(Map<String, List<String>> headers, String path, Exception e) {
        CallbackRegistry.dispatch(this, headers, path, e);
        CallbackRegistry.unregister(this);
    }

    /**
     * Records a finished file under this URL and delivers it.
     */
    @Override
    public final void onResult(Map<String, List<String>> headers, Object path, Exception e) {
        if (e == null && path != null) {
            saveCachedPath(headers, (String) path);
        }
        onFileFound((String) path, e);
    }

    @Override
    public void startRequest() {
        FileGetTask task = new FileGetTask(context, CacheUtils.getTempFileDir(context), locale);
        task.setAccessToken(accessToken());
        task.execute(this);
    }
}

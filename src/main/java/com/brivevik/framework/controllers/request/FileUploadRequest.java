package com.brivevik.framework.controllers.request;

import android.content.Context;

import com.brivevik.framework.controllers.cache.FileUploadCache;
import com.brivevik.framework.controllers.cache.UploadFileRecord;
import com.brivevik.framework.controllers.connect.filetransfer.FileUploadWorker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Uploads a local file to a URL. The listener gets the server's answer, or the file's path with
 * the error. When the network is down the file is queued in FileUploadCache, for
 * CachedFileUploadRequest to send later; once it is through it leaves the queue.
 */
public class FileUploadRequest extends FilePutRequest {

    public FileUploadRequest(Context context, String url, String filePath) {
        super(context, url, filePath);
    }

    /**
     * The uploads queued while the network was down.
     */
    public static List getCachedFileUploadRequest(Context context) {
        FileUploadCache cache = new FileUploadCache(context);
        List<FileUploadRequest> requests = new ArrayList<FileUploadRequest>();
        for (Object record : cache.loadAllFiles()) {
            requests.add(new FileUploadRequest(context, ((UploadFileRecord) record).getUrl(), ((UploadFileRecord) record).getFilePath()));
        }
        cache.close();
        return requests;
    }

    @Override
    public void onNetBroken() {
        FileUploadCache cache = new FileUploadCache(context);
        cache.saveFile(getURL(), getFilePath(), System.currentTimeMillis());
        cache.close();
    }

    /**
     * The server took the file: it leaves the queue.
     */
    public void onResponseGot(Map headers, String content) {
        FileUploadCache cache = new FileUploadCache(context);
        cache.deleteFile(getURL(), getFilePath());
        cache.close();
    }

    @Override
    public void startRequest() {
        FileUploadWorker worker = new FileUploadWorker(locale);
        worker.setTag(accessToken());
        worker.execute(this);
    }
}

/*
 * Runs one file upload request as a background task and turns the transfer's callbacks into
 * notifications on that request. execute takes the FileUploadRequest from its first parameter,
 * reports PREEXECUTE and hands this worker to NetworkUtils.executor. run then sends the file at
 * the request's path to its URL through JsonMapper.uploadFile, with this worker as the
 * DataCallback. On success the response bytes are decoded as UTF-8 text and passed to the
 * request's result callbacks. On error the file path is reported instead, and both paths end with
 * END_PROGRESS. cancel sets a volatile flag that checkCancel reads, so a cancel made on another
 * thread is seen by the transfer thread.
 */
package com.brivevik.framework.controllers.connect.filetransfer;

import com.brivevik.framework.controllers.http.JsonMapper;
import com.brivevik.framework.controllers.connect.DataCallback;
import com.brivevik.framework.controllers.connect.NetworkUtils;
import com.brivevik.framework.controllers.connect.RequestStatus;
import com.brivevik.framework.controllers.connect.listeners.CallbackRegistry;
import com.brivevik.framework.controllers.exceptions.DescriptionException;
import com.brivevik.framework.controllers.exceptions.NetBrokenException;
import com.brivevik.framework.controllers.exceptions.UserCancel;
import com.brivevik.framework.controllers.request.FileUploadRequest;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.Map;

/**
 * 本类名称：文件上传的工作对象
 * 
 */
public final class FileUploadWorker implements Task, DataCallback {
    private FileUploadRequest request;
    private String tag;

    /**
     * 网络文件上传工作对象
     * 
     * @param locale
     */
    public FileUploadWorker(Locale locale) {
        this.locale = locale;
    }

    private Locale locale;

    /**
     * Does nothing until cancel has set status to 3; after that it reports PROGRESS_CANCELED and
     * throws UserCancel with the URL and code 3.
     */
    @Override
    public final void checkCancel() throws UserCancel {
        if (status == 3) {
            request.progressUpdate(RequestStatus.PROGRESS_CANCELED, 0);
            throw new UserCancel(request.getURL(), 3);
        }
    }

    @Override
    public final void onProgress(RequestStatus status, int length) {
        request.progressUpdate(status, length);
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * A NetBrokenException goes to onNetBroken; any other error gives the file path to onStringGot
     * instead. Both cases then pass the file path and the exception to the finish callbacks.
     */
    @Override
    public final void onError(Map headers, Exception e) {
        if (e instanceof NetBrokenException)
            request.onNetBroken();
        else
            request.onStringGot(request.getFilePath());
        request.onFinished(request.getFilePath(), e);
        request.onResponseFinished(headers, request.getFilePath(), e);
        request.progressUpdate(RequestStatus.END_PROGRESS, 0);
    }

    @Override
    public final void onResult(Map headers, byte[] data, Exception e) {
    }

    /**
     * The decoded text goes to the string, response and finish callbacks in that order. For
     * example, the bytes of "ok" give result "ok" with e null. If the charset name is rejected,
     * result is null and a DescriptionException reaches the finish callbacks.
     */
    @Override
    public final void onSuccess(Map headers, byte[] data) {
        Exception e;
        String result;
        try {
            result = new String(data, "utf8");
            e = null;
        } catch (UnsupportedEncodingException unsupported) {
            e = new DescriptionException("respone datae UnsupportedEncoding UTF8");
            result = null;
        }
        request.onStringGot(result);
        request.onResponseGot(headers, result);
        request.onFinished(result, e);
        request.onResponseFinished(headers, result, e);
        request.progressUpdate(RequestStatus.END_PROGRESS, 0);
    }

    /**
     * params[0] must be a FileUploadRequest, or the cast throws. It is stored before the task is
     * queued, because run and every callback read request.
     */
    public final void execute(Object... params) {
        request = (FileUploadRequest) params[0];
        request.progressUpdate(RequestStatus.PREEXECUTE, 0);
        NetworkUtils.executor.execute(this);
    }

    /**
     * Stays 0 until cancel sets it to 3.
     */
    private volatile int status;

    public final void cancel() {
        status = 3;
    }

    @Override
    public final void run() {
        // With no string listener, run returns without uploading, so no end callbacks fire.
        if (request.getOnStringGotListener() != null) {
            // 同一请求已在进行时只追加监听，不重复发起
            // Registers before uploadFile, so a later run of the same request only adds its
            // listener.
            if (CallbackRegistry.listenOrRegister(request)) {
                return;
            }
            JsonMapper.uploadFile(locale, request.getURL(), new File(request.getFilePath()), this, request.getNetConfig(),
                    tag);
        }
    }
}

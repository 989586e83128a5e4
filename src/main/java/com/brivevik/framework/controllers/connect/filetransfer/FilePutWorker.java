/*
 * Runs one file PUT request as a background task and turns the transfer's callbacks into
 * notifications on that request. execute takes the FilePutRequest from its first parameter,
 * reports PREEXECUTE and hands this worker to NetworkUtils.executor. run then sends the file at
 * the request's path to its URL through JsonMapper.putFile, with this worker as the DataCallback.
 * Progress, success and error callbacks are forwarded to the request, and both end paths report
 * END_PROGRESS last. cancel sets a volatile flag that checkCancel reads, so a cancel made on one
 * thread is seen by the thread doing the transfer.
 */
package com.brivevik.framework.controllers.connect.filetransfer;

import com.brivevik.framework.controllers.http.JsonMapper;
import com.brivevik.framework.controllers.connect.DataCallback;
import com.brivevik.framework.controllers.connect.NetworkUtils;
import com.brivevik.framework.controllers.connect.RequestStatus;
import com.brivevik.framework.controllers.connect.listeners.CallbackRegistry;
import com.brivevik.framework.controllers.exceptions.NetBrokenException;
import com.brivevik.framework.controllers.exceptions.UserCancel;
import com.brivevik.framework.controllers.request.FilePutRequest;
import com.brivevik.framework.utils.CacheUtils;

import java.io.File;
import java.util.Locale;
import java.util.Map;

/**
 * 本类名称：文件上传的工作对象
 * 
 */
public final class FilePutWorker implements Task, DataCallback {
    /**
     * 网络文件上传工作对象
     * 
     * @param locale
     */
    public FilePutWorker(Locale locale) {
        this.locale = locale;
    }

    private FilePutRequest request;
    private String tag;
    private Locale locale;

    /**
     * Does nothing until cancel has set status to 3; after that it reports PROGRESS_CANCELED and
     * throws UserCancel with the URL and the same code 3.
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
     * A NetBrokenException goes to onNetBroken; any other error passes the file path to
     * onStringGot instead. Both cases then give the file path and the exception to the finish
     * callbacks.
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
     * The response data is not used: listeners receive the URL. The local file is deleted after
     * onStringGot and before the finish callbacks.
     */
    @Override
    public final void onSuccess(Map headers, byte[] data) {
        request.onStringGot(request.getURL());
        CacheUtils.deleteFile(request.getFilePath());
        request.onFinished(request.getURL(), null);
        request.onResponseFinished(headers, request.getURL(), null);
        request.progressUpdate(RequestStatus.END_PROGRESS, 0);
    }

    /**
     * params[0] must be a FilePutRequest, or the cast throws. It must be set here before run,
     * because every callback reads request.
     */
    public final void execute(Object... params) {
        request = (FilePutRequest) params[0];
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
        // With no string listener, run returns without starting a transfer, so no end callbacks
        // fire.
        if (request.getOnStringGotListener() != null) {
            // 同一请求已在进行时只追加监听，不重复发起
            // Registers before putFile, so a later run of the same request only adds its listener.
            if (CallbackRegistry.listenOrRegister(request)) {
                return;
            }
            JsonMapper.putFile(locale, request.getURL(), new File(request.getFilePath()), this, request.getNetConfig(),
                    tag);
        }
    }
}

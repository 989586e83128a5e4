package com.quadadex.fugu.ui;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.brivevik.framework.controllers.request.BaseRequest;
import com.brivevik.framework.controllers.response.CommonError;
import com.brivevik.framework.controllers.response.IBaseResponse;
import com.quadadex.fugu.R;

/**
 * The handling every answer of the backend shares.
 */
public class CommonDataProcess {
    /**
     * Returns true when the caller must stop: no answer came (a network error), shown as a toast,
     * or the backend answered with an error, whose message is shown. Returns false when the
     * request's own response class came back.
     */
    public static boolean commonProcess(BaseRequest request, IBaseResponse response, Context context) {
        if (response == null) {
            Toast.makeText(context, R.string.connent_err, Toast.LENGTH_SHORT).show();
            return true;
        }
        if (response instanceof CommonError) {
            String message = response.getCodeMsg();
            Toast.makeText(context, TextUtils.isEmpty(message) ? context.getString(R.string.unknown_err) : message, Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }
}

package com.brivevik.framework.controllers.request;

import com.brivevik.framework.ui.OnCacheGotListener;
import com.brivevik.framework.ui.OnDataGotListener;

import org.json.JSONObject;

/**
 * A request whose answer is mapped to a response class.
 */
interface IBaseRequest extends IRequest {
    String getAssemblerShortURL();

    String getVersion();

    /**
     * The full name of the response class that the answer maps to.
     */
    String getResponseModuleName(JSONObject obj);

    OnDataGotListener getOnDataGotListener();

    void setOnDataGotListener(OnDataGotListener listener);

    OnCacheGotListener getOnCacheGotListener();

    void setOnCacheGotListener(OnCacheGotListener listener);
}

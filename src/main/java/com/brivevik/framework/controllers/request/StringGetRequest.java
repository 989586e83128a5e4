package com.brivevik.framework.controllers.request;

import android.content.Context;

import com.brivevik.framework.controllers.cache.CacheEntry;
import com.brivevik.framework.controllers.cache.CacheStore;
import com.brivevik.framework.controllers.connect.filetransfer.StringGetTask;
import com.brivevik.framework.controllers.connect.listeners.CallbackRegistry;
import com.brivevik.framework.controllers.exceptions.DescriptionException;
import com.brivevik.framework.ui.OnStringCacheGotListener;
import com.brivevik.framework.ui.OnStringGotListener;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

/**
 * GETs a URL as a string: null on failure, "" for an empty body. With a string-cache listener the
 * last copy is stored, and a later request gives that copy first, then the network one.
 */
public class StringGetRequest extends UrlRequest {
    /** The parameter under which string copies are kept in the cache table. */
    private static final String CACHE_PARA = "";

    OnStringGotListener onStringGotListener;
    OnStringCacheGotListener onStringCacheGotListener;

    public StringGetRequest(Context context, String url) {
        super(context, url);
    }

    @Override
    public final String getKey() {
        return getURL();
    }

    public OnStringGotListener getOnStringGotListener() {
        return onStringGotListener;
    }

    public void setOnStringGotListener(OnStringGotListener listener) {
        this.onStringGotListener = listener;
    }

    public void setOnStringCacheGotListener(OnStringCacheGotListener listener) {
        this.onStringCacheGotListener = listener;
    }

    public boolean isCacheEnabled() {
        return onStringCacheGotListener != null;
    }

    /**
     * Posts the stored copy, or the miss as an exception. Returns false: the network copy always
     * follows.
     */
    public boolean loadCache() {
        CacheStore cs = new CacheStore(context);
        CacheEntry entry = cs.load(getURL(), CACHE_PARA);
        cs.close();
        if (entry != null) {
            post(new StringCacheCallback(this, entry.getJsonData(), entry.getDateTime(), null));
        } else {
            post(new StringCacheCallback(this, null, 0, new DescriptionException(getURL() + " is not found in cache database.")));
        }
        return false;
    }

    /**
     * The task's answer: decoded as UTF-8, stored when a cache listener is set, delivered, and
     * handed on to the requests that joined this one.
     */
    public void onResult(Map<String, List<String>> headers, byte[] bytes, Exception e) {
        String content = null;
        if (e == null) {
            try {
                content = new String(bytes, "utf8");
                if (onStringCacheGotListener != null) {
                    CacheStore cs = new CacheStore(context);
                    cs.save(getURL(), CACHE_PARA, content, System.currentTimeMillis(), -1);
                    cs.close();
                }
            } catch (UnsupportedEncodingException ee) {
                e = ee;
            }
        }
        onResult(headers, (Object) content, e);
        CallbackRegistry.dispatch(this, headers, content, e);
        CallbackRegistry.unregister(this);
    }

    @Override
    public final void onResult(Map<String, List<String>> headers, Object content, Exception e) {
        post(new StringGotCallback(this, (String) content, e));
    }

    @Override
    public void startRequest() {
        StringGetTask task = new StringGetTask(locale);
        task.setAccessToken(accessToken());
        task.execute(this);
    }
}

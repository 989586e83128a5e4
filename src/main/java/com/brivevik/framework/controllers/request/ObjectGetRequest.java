/*
 * Fetches JSON through ObjectGetTask, maps it with parse to the response class, and hands each
 * result to a listener by posting a notifier runnable to the request's handler. loadCache reads
 * the stored copy from CacheStore and posts it through CacheGotNotifier. onResult with bytes
 * parses the network answer and saves it only when a cache listener is set. It then posts the
 * result, dispatches it to CallbackRegistry and unregisters this request.
 */
package com.brivevik.framework.controllers.request;

import android.content.Context;

import com.brivevik.framework.controllers.cache.CacheEntry;
import com.brivevik.framework.controllers.cache.CacheStore;
import com.brivevik.framework.controllers.connect.RequestStatus;
import com.brivevik.framework.controllers.connect.filetransfer.ObjectGetTask;
import com.brivevik.framework.controllers.connect.listeners.CallbackRegistry;
import com.brivevik.framework.controllers.exceptions.DescriptionException;
import com.brivevik.framework.controllers.exceptions.ModuleParseFailed;
import com.brivevik.framework.controllers.http.JsonMapper;
import com.brivevik.framework.controllers.response.IBaseResponse;
import com.brivevik.framework.ui.OnCacheGotListener;
import com.brivevik.framework.ui.OnDataGotListener;
import com.brivevik.framework.utils.FrameworkConfiguration;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * GETs a URL and maps the JSON answer to the class getResponseModuleName names. The key is the
 * URL given to the constructor. With a cache listener the last answer is stored, and a later
 * request gives that copy first, then the network one.
 */
public abstract class ObjectGetRequest extends UrlRequest implements IBaseRequest {
    /**
     * Second part of the cache key, paired with the URL in both load and save so that the two
     * always find the same entry.
     */
    private static final String CACHE_PARA = "";

    OnCacheGotListener cacheListener;
    OnDataGotListener requestListener;
    /**
     * Returned by getKey, which is final, so subclasses cannot change the key.
     */
    private String key;

    public ObjectGetRequest(Context context, String key) {
        super(context, key);
        this.key = key;
    }

    @Override
    public final String getKey() {
        return key;
    }

    @Override
    public String getVersion() {
        return null;
    }

    @Override
    public String getAssemblerShortURL() {
        return null;
    }

    @Override
    public OnDataGotListener getOnDataGotListener() {
        return requestListener;
    }

    @Override
    public void setOnDataGotListener(OnDataGotListener listener) {
        this.requestListener = listener;
    }

    @Override
    public OnCacheGotListener getOnCacheGotListener() {
        return cacheListener;
    }

    @Override
    public void setOnCacheGotListener(OnCacheGotListener listener) {
        this.cacheListener = listener;
    }

    public boolean isCacheEnabled() {
        // Caching hangs on the cache listener alone: without one, onResult stores nothing.
        return cacheListener != null;
    }

    /**
     * Posts the stored answer, or the miss as an exception. Returns false: the network answer
     * always follows.
     */
    public boolean loadCache() {
        // The store is opened and closed on each call, and the entry is used after close.
        CacheStore cs = new CacheStore(context);
        CacheEntry entry = cs.load(getURL(), CACHE_PARA);
        cs.close();
        IBaseResponse data = null;
        Exception ex = null;
        try {
            // A miss becomes an exception, so the cache listener learns of it through the same
            // notifier as a parse failure.
            if (entry == null) {
                throw new DescriptionException(getURL() + " is not found in cache database.");
            }
            data = parse(entry.getJsonData());
        } catch (Exception e) {
            ex = e;
        }
        // Exactly one of data and ex is set: ex only when the lookup missed or parse threw, data
        // only otherwise.
        post(new CacheGotNotifier(this, data, ex));
        return false;
    }

    /**
     * Reads the JSON, asks the subclass which class it maps to, lets FrameworkConfiguration filter
     * the object for that class, and builds the instance by reflection. Any failure, such as
     * invalid JSON or an unknown class name, becomes ModuleParseFailed carrying the raw text.
     */
    private IBaseResponse parse(String json) throws ModuleParseFailed {
        try {
            JSONObject jo = new JSONObject(json);
            String responseModuleName = getResponseModuleName(jo);
            jo = FrameworkConfiguration.filterResponseJson(jo, responseModuleName);
            return (IBaseResponse) JsonMapper.fromJson(jo, Class.forName(responseModuleName));
        } catch (Exception e) {
            throw new ModuleParseFailed(getURL() + " cannot parse response", json);
        }
    }

    @Override
    public void progressUpdate(RequestStatus status, int progress) {
        // Without a listener nothing is posted, which saves a handler message for each update.
        if (progressListener != null) {
            post(new ProgressNotifier(this, status, progress));
        }
    }

    /**
     * The task's answer: mapped, stored when a cache listener is set, delivered, and handed on to
     * the requests that joined this one.
     */
    public void onResult(Map<String, List<String>> headers, byte[] bytes, Exception e) {
        IBaseResponse data = null;
        if (e == null) {
            // Tells the progress listener that parsing begins, with progress 0.
            progressUpdate(RequestStatus.STARTING_PARSER, 0);
            try {
                String json = new String(bytes, "utf8");
                data = parse(json);
                if (cacheListener != null) {
                    CacheStore cs = new CacheStore(context);
                    // Saved only after a successful parse, so an answer that fails to map never
                    // replaces the stored copy.
                    cs.save(getURL(), CACHE_PARA, json, System.currentTimeMillis(), -1);
                    cs.close();
                }
            } catch (Exception pe) {
                // A decode or parse failure takes the place of the null error, so listeners get it
                // together with null data.
                e = pe;
            }
        }
        // The cast to Object selects the final overload, which posts to this request's own
        // listener. The registry then gets the same result for the requests that joined this one,
        // and unregister follows so that later results do not reach them.
        onResult(headers, (Object) data, e);
        CallbackRegistry.dispatch(this, headers, data, e);
        CallbackRegistry.unregister(this);
    }

    @Override
    public final void onResult(Map<String, List<String>> headers, Object data, Exception e) {
        // The listener is called only when the handler runs RequestGotNotifier, not here. data
        // must be an IBaseResponse or null.
        post(new RequestGotNotifier(this, (IBaseResponse) data, e));
    }

    @Override
    public void startRequest() {
        // The task gets the locale captured at construction, and a token only when
        // setNeedAccessToken was called.
        ObjectGetTask task = new ObjectGetTask(locale);
        task.setAccessToken(accessToken());
        task.execute(this);
    }
}

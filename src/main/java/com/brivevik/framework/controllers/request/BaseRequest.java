/*
 * A base for JSON requests. getParams serializes the request's own fields once, and startRequest
 * validates the request and hands it to a BaseGetTask. parseResponse turns the raw body into the
 * response class named by getResponseModuleName. Results go two ways: to the data listener through
 * the handler, and to CallbackRegistry under getKey, which joins the URL and the parameter string
 * with a space. Successful cachable responses are stored in CacheStore under URL and parameters,
 * and loadFromCache reads them back. On NetBrokenException, a cachable request is queued in
 * UploadCache and answered with an UPLOADCACHED response.
 */
package com.brivevik.framework.controllers.request;

import android.content.Context;
import android.os.Handler;

import com.brivevik.framework.controllers.ICompleteValidate;
import com.brivevik.framework.controllers.cache.CacheEntry;
import com.brivevik.framework.controllers.cache.CacheStore;
import com.brivevik.framework.controllers.cache.UploadCache;
import com.brivevik.framework.controllers.connect.NetworkConfiguration;
import com.brivevik.framework.controllers.connect.NetworkUtils;
import com.brivevik.framework.controllers.connect.RequestStatus;
import com.brivevik.framework.controllers.connect.filetransfer.BaseGetTask;
import com.brivevik.framework.controllers.connect.listeners.CallbackRegistry;
import com.brivevik.framework.controllers.connect.listeners.KeyedCallback;
import com.brivevik.framework.controllers.exceptions.DescriptionException;
import com.brivevik.framework.controllers.exceptions.LackofVariationException;
import com.brivevik.framework.controllers.exceptions.ModuleParseFailed;
import com.brivevik.framework.controllers.exceptions.NetBrokenException;
import com.brivevik.framework.controllers.http.JsonMapper;
import com.brivevik.framework.controllers.response.CommonResponse;
import com.brivevik.framework.controllers.response.IBaseResponse;
import com.brivevik.framework.controllers.response.ICachableResponse;
import com.brivevik.framework.ui.OnCacheGotListener;
import com.brivevik.framework.ui.OnDataGotListener;
import com.brivevik.framework.ui.OnProgressListener;
import com.brivevik.framework.utils.FrameworkConfiguration;
import com.brivevik.framework.utils.FrameworkLog;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseRequest implements KeyedCallback, IBaseRequest {
    OnCacheGotListener onCacheGotListener;
    OnDataGotListener onDataGotListener;
    OnProgressListener onProgressListener;
    /**
     * Memoized JSON of this request's fields; it stays null until getParams succeeds.
     */
    private String parameters;
    private boolean loadOnce;
    private NetworkConfiguration netConfig;
    /**
     * Every listener callback in this class is posted through this handler, never called directly.
     */
    private Handler handler;
    private Locale locale;
    protected Context context;

    /**
     * Throws NullPointerException on a null context; the locale comes from the given context,
     * while only its application context is kept.
     */
    public BaseRequest(Context context) {
        this.netConfig = NetworkConfiguration.getCurrentNetworkConfiguration();
        this.handler = new RunnableHandler(this);
        if(context != null) {
            this.locale = context.getResources().getConfiguration().locale;
            this.context = context.getApplicationContext();
        } else {
            throw new NullPointerException();
        }
    }

    @Override
    public final String getKey() {
        // Because the parameter string is memoized, fields changed after the first getParams call
        // do not change this key.
        return this.getURL() + " " + this.getParams();
    }

    @Override
    public String getAssemblerShortURL() {
        return null;
    }

    public void setLoadOnce(boolean loadOnce) {
        this.loadOnce = loadOnce;
    }

    public final boolean isLoadOnce() {
        return this.loadOnce;
    }

    @Override
    public OnDataGotListener getOnDataGotListener() {
        return this.onDataGotListener;
    }

    @Override
    public void setOnDataGotListener(OnDataGotListener onDataGotListener) {
        this.onDataGotListener = onDataGotListener;
    }

    public boolean uploadCached() {
        return CallbackRegistry.listenOrRegister(this);
    }

    @Override
    public void setOnProgressListener(OnProgressListener listener) {
        this.onProgressListener = listener;
    }

    @Override
    public OnProgressListener getOnProgressListener() {
        return this.onProgressListener;
    }

    @Override
    public OnCacheGotListener getOnCacheGotListener() {
        return this.onCacheGotListener;
    }

    @Override
    public void setOnCacheGotListener(OnCacheGotListener listener) {
        this.onCacheGotListener = listener;
    }

    @Override
    public boolean needAccessToken() {
        return false;
    }

    public NetworkConfiguration getNetConfig() {
        return netConfig;
    }

    @Override
    public String getURL() {
        return null;
    }

    @Override
    public String getVersion() {
        return null;
    }

    public String getParams() {
        // On a serialization error parameters stays null, so the next call tries again and the log
        // shows Parameter:null.
        if(parameters == null) {
            try {
                parameters = JsonMapper.toJsonString(this);
            } catch (JSONException | IllegalAccessException | ClassNotFoundException e) {
                ThrowableExtension.printStackTrace(e);
            }

            FrameworkLog.debug("URL:" + getURL() + " Parameter:" + parameters);
        }
        return parameters;
    }

    @Override
    public void startRequest() {
        BaseGetTask getTask = new BaseGetTask(locale);

        // needAccessToken returns false here, so a token is attached only when a subclass
        // overrides it.
        if(needAccessToken()) {
            getTask.setAccessToken(netConfig.getAccessToken());
        }

        // A request missing required fields never reaches the task: both the cache and data
        // listeners get the LackofVariationException, and CallbackRegistry is not dispatched.
        if(this instanceof ICompleteValidate) {
            try {
                ((ICompleteValidate) this).checkVarRequire();
            } catch (LackofVariationException e) {
                notifyCacheGot(null, e);
                notifyDataGot(null, e);
                return;
            }
        }
        getTask.execute(this);
    }

    @Override
    public void startRequest(NetworkConfiguration netConfig) {
        // The given configuration replaces the stored one for this call and all later ones.
        this.netConfig = netConfig;
        startRequest();
    }


    @Override
    public String getResponseModuleName(JSONObject obj) {
        return null;
    }

    public boolean loadFromCache() {
        // With no cache listener nothing is read and no listener is called.
        if(this.getOnCacheGotListener() == null) {
            return false;
        } else {
            CacheStore cs = new CacheStore(this.context);

            CacheEntry entry = cs.load(this.getURL(), this.getParams());
            Exception ex;
            IBaseResponse data;

            if(entry != null) {
                try {
                    // The stored body is the unfiltered response, so it goes through the same
                    // class selection and filtering as a live response.
                    JSONObject jo = new JSONObject(entry.getJsonData());
                    String responseClassName = this.getResponseModuleName(jo);
                    jo = FrameworkConfiguration.filterResponseJson(jo, responseClassName);
                    data = (IBaseResponse)JsonMapper.fromJson(jo, Class.forName(responseClassName));
                    ((ICachableResponse)data).putDataLastUpdateTime(entry.getDateTime());
                    this.notifyCacheGot(data, null);
                    cs.close();
                    return true;
                } catch (Exception e) {
                    ex = e;
                }
            } else {
                // A missing entry is also reported to the cache listener, as an exception with
                // null data.
                ex = new DescriptionException(this.getURL() + " " + this.getParams() + " is not found in cache database.");
            }
            notifyCacheGot(null, ex);
            cs.close();
            return false;
        }
    }

    @Override
    public void progressUpdate(RequestStatus status, int progress) {
        if(this.onProgressListener != null) {
            // Progress is posted as a ProgressUpdateCallback; with no progress listener, updates
            // are dropped.
            this.handler.sendMessage(this.handler.obtainMessage(0, new ProgressUpdateCallback(this, status, progress)));
        }

    }

    @Override
    public final void onResult(Map responseHeader, Object data, Exception e) { this.notifyDataGot((IBaseResponse)data, e);}

    final void notifyCacheGot(IBaseResponse data, Exception e) {
        // The result is posted as a callback object through the handler rather than invoked here;
        // without a listener it is dropped.
        if(onCacheGotListener != null) {
            handler.sendMessage(handler.obtainMessage(0, new CacheGotCallback(this, data, e)));
        }
    }

    @SuppressWarnings("rawtypes")
    final void notifyResponse(Map responseHeader, IBaseResponse data, Exception e) {
        // Dispatch comes before unregister, so callbacks under this key get this one result and
        // the registration is then cleared.
        CallbackRegistry.dispatch(this, responseHeader, data, e);
        CallbackRegistry.unregister(this);
    }

    @SuppressWarnings("rawtypes")
    public void parseResponse(Map responseHeader, byte[] buffer, Exception ex) {
        IBaseResponse data = null;
        if(ex != null) {
            // Only a broken network combined with an ICachableRequest yields data; any other error
            // reaches the listeners with null data.
            if(ex instanceof NetBrokenException) {
                try {
                    // The original NetBrokenException is kept, so listeners get the UPLOADCACHED
                    // response together with it.
                    if(this instanceof ICachableRequest) {
                        CommonResponse cachedResponse = new CommonResponse();
                        cachedResponse.setCode(NetworkUtils.UPLOADCACHED);
                        cachedResponse.setCodeMsg("Upload data cached");
                        ICachableRequest cachable = (ICachableRequest)this;
                        UploadCache uc = new UploadCache(context);
                        // The entry is keyed by class name and parameters, the same key
                        // deleteEntry uses below once a later send succeeds.
                        uc.save(cachable.getClass().getName(), this.getAssemblerShortURL(), this.getParams(), System.currentTimeMillis(), cachable.getCacheTime(), cachable.getConflictIntervention());
                        uc.close();
                        data = cachedResponse;
                    }
                } catch (Exception e) {
                    // A failed save replaces the network error and leaves data null, because data
                    // is assigned only after save returns.
                    ex = e;
                }
            }
        } else {
            this.progressUpdate(RequestStatus.STARTING_PARSER, 0);
            String dataString = null;
            String responseModuleName;

            try {
                // If the body cannot be decoded, dataString stays null, every parse and cache step
                // is skipped, and data stays null.
                dataString = new String(buffer, "utf8");
            } catch (UnsupportedEncodingException e) {
                ex = e;
            }
            if(dataString != null) {
                FrameworkLog.debug(dataString);
                UploadCache uc = null;
                CacheStore cs = null;
                JSONObject jo = null;

                try {
                    try {
                        jo = new JSONObject(dataString);
                        responseModuleName = this.getResponseModuleName(jo);
                        jo = FrameworkConfiguration.filterResponseJson(jo, responseModuleName);
                        data = (IBaseResponse)JsonMapper.fromJson(jo, Class.forName(responseModuleName));
                    } catch (Exception e) {
                        // Any failure while building the response is reported as a parse failure;
                        // the raw body is attached when it is not valid JSON
                        throw new ModuleParseFailed(this.getURL() + " cannot parse response", jo != null ? jo.toString() : dataString);
                    }
                    // A validation failure keeps the parsed data but attaches the
                    // LackofVariationException, and it skips the cache save and the upload-queue
                    // cleanup below.
                    if(data instanceof ICompleteValidate) {
                        ((ICompleteValidate)data).checkVarRequire();
                    }
                    if(this.getOnCacheGotListener() != null && data instanceof ICachableResponse) {
                        int cacheTime = -1;
                        // The header value is read as a list and its first entry is used. For
                        // example, ModelCacheTime 3600 sets a cache time of 3600 and an unparsable
                        // value sets -1. With no header, the response keeps its own cache time.
                        if(responseHeader != null && responseHeader.get("ModelCacheTime") != null) {
                            try {
                                cacheTime = Integer.parseInt(((java.util.List<String>) responseHeader.get("ModelCacheTime")).get(0));
                            } catch (NumberFormatException ignored) {
                                // an unreadable header leaves the cache time at -1
                            }
                            ((ICachableResponse)data).setCacheTime(cacheTime);
                        }

                        cs = new CacheStore(context);
                        // The raw body string is saved rather than the filtered JSON, which is why
                        // loadFromCache filters again on read.
                        cs.save(this.getURL(), this.getParams(), dataString, System.currentTimeMillis(), ((ICachableResponse) data).getCacheTime());
                    }
                    // Removes this request's queued upload, matching the class name and parameters
                    // used when it was queued.
                    if(this instanceof ICachableRequest && ((ICachableRequest)this).isCache()) {
                        uc = new UploadCache(context);
                        uc.deleteEntry(this.getClass().getName(), this.getParams());
                    }
                } catch (ModuleParseFailed e) {
                    // A parse failure clears data, so listeners never see a partly built response.
                    ex = e;
                    data = null;
                } catch (LackofVariationException e) {
                    ex = e;
                } finally {
                    if(cs != null) {
                        cs.close();
                    }

                    if(uc != null) {
                        uc.close();
                    }
                }
            }
        }

        // Both notifications run on every path through this method: the data listener first, then
        // CallbackRegistry.
        this.notifyDataGot(data, ex);
        this.notifyResponse(responseHeader, data, ex);
    }

    final void notifyDataGot(IBaseResponse data, Exception e) {
        if(this.onDataGotListener != null) {
            this.handler.sendMessage(this.handler.obtainMessage(0, new DataGotCallback(this, data, e)));
        }

    }
}

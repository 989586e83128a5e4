/*
 * Batches several child requests into one network call and splits the combined reply back to each
 * child. prepareRequests serializes every child into m_Requests with its list index as the request
 * id, and getParams builds and keeps this request's params from that. parseResponse decodes the
 * reply, and dispatchResponse hands each child the content stored under its index. On a non-zero
 * code or a broken connection, cachable children are saved to UploadCache, and getCacheRequests
 * later rebuilds an assembler from those saved uploads. loadFromCache, if called first, moves
 * cache-served load-once children from requests to loadedRequests, and those children are later
 * told CacheLoaded.
 */
package com.brivevik.framework.controllers.request;

import android.content.Context;

import com.brivevik.framework.controllers.ICompleteValidate;
import com.brivevik.framework.controllers.cache.CacheEntry;
import com.brivevik.framework.controllers.cache.CacheStore;
import com.brivevik.framework.controllers.cache.CachedUpload;
import com.brivevik.framework.controllers.cache.UploadCache;
import com.brivevik.framework.controllers.connect.NetworkUtils;
import com.brivevik.framework.controllers.connect.RequestStatus;
import com.brivevik.framework.controllers.connect.listeners.CallbackRegistry;
import com.brivevik.framework.controllers.connect.listeners.KeyedCallback;
import com.brivevik.framework.controllers.exceptions.CacheLoaded;
import com.brivevik.framework.controllers.exceptions.DataConflictException;
import com.brivevik.framework.controllers.exceptions.DescriptionException;
import com.brivevik.framework.controllers.exceptions.LackofVariationException;
import com.brivevik.framework.controllers.exceptions.ModuleParseFailed;
import com.brivevik.framework.controllers.exceptions.NetBrokenException;
import com.brivevik.framework.controllers.http.JsonMapper;
import com.brivevik.framework.controllers.response.AssemblerResponse;
import com.brivevik.framework.controllers.response.CommonError;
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
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AssemblerRequest extends BaseRequest implements ICompleteValidate, ICachableRequest {
    /**
     * Caller-supplied listeners; the overridden setters keep them here, while the base class holds
     * the Assembler* wrappers set in the constructor.
     */
    OnCacheGotListener cacheListener;
    OnDataGotListener dataListener;
    OnProgressListener progressListener;
    /**
     * Child requests in order; a child's index is its request id in the params and the key of its
     * content in the reply.
     */
    ArrayList requests;
    private String url;
    /**
     * Cached output of getParams; null makes the next getParams rebuild it, and uploadCached
     * resets it after removing children.
     */
    private String paramsJson;
    /**
     * True only for assemblers from getCacheRequests: a successful dispatch then clears the upload
     * cache, and the broken-connection path does not save these children again.
     */
    private boolean fromCache;
    private String m_Alias;
    /**
     * Stays null until prepareRequests first runs; checkVarRequire relies on that.
     */
    private List m_Requests;
    private Integer m_UserId;
    /**
     * Children loadFromCache took out of requests; after a network result each receives a
     * CacheLoaded error.
     */
    private ArrayList loadedRequests;

    public AssemblerRequest(Context context) {
        super(context);
        requests = new ArrayList();
        loadedRequests = new ArrayList();
        // super is called directly because this class overrides these setters to store the
        // listener locally.
        super.setOnDataGotListener(new AssemblerDataListener(this));
        super.setOnCacheGotListener(new AssemblerCacheListener(this));
        super.setOnProgressListener(new AssemblerProgressListener(this));
        // This class's own setLoadOnce only logs, so the base setter is reached through super.
        super.setLoadOnce(true);
    }

    /**
     * Reports ex to every child, data first and then response with null headers; notifyResponse
     * runs in the loop update, after each body.
     */
    private void failAll(Exception ex) {
        BaseRequest request;
        for (Iterator iterator = requests.iterator(); iterator.hasNext(); request.notifyResponse(null, null, ex)) {
            request = (BaseRequest) iterator.next();
            request.notifyDataGot(null, ex);
        }

    }

    private void dispatchResponse(Map headers, AssemblerResponse assemblerResponse) {
        if (assemblerResponse == null) {
            // A missing reply fails every child with a parse error naming AssemblerResponse.
            failAll(new ModuleParseFailed("AssemblerResponse", null));
            return;
        }
        if (assemblerResponse.getCode() == 0) {
            // When replaying stored uploads, a success clears the whole upload store; a failure
            // while clearing is only printed.
            if (fromCache) {
                UploadCache uploadCache = new UploadCache(context);
                try {
                    uploadCache.clearAll();
                } catch (Exception exception) {
                    ThrowableExtension.printStackTrace(exception);
                }
                uploadCache.close();
            }
            CacheStore cacheStore = new CacheStore(context);
            Exception error;
            IBaseResponse response;
            JSONObject jsonObject;
            // Children without a data listener are skipped: their content is not removed and
            // nothing is cached for them.
            for (int i = 0; i < requests.size(); i++) {
                if (((BaseRequest) requests.get(i)).getOnDataGotListener() != null) {
                    try {
                        // Content is keyed by the child's index as a string, so the child at index
                        // 2 reads key "2".
                        jsonObject = assemblerResponse.removeResponseContent(String.valueOf(i));
                        String moduleName = ((BaseRequest) requests.get(i)).getResponseModuleName(jsonObject);
                        jsonObject = FrameworkConfiguration.filterResponseJson(jsonObject, moduleName);
                        error = null;
                        response = (IBaseResponse) JsonMapper.fromJson(jsonObject, Class.forName(moduleName));
                        // Only children with a cache listener whose parsed response is cachable
                        // are written to the cache store.
                        if (((BaseRequest) requests.get(i)).getOnCacheGotListener() != null && (response instanceof ICachableResponse)) {
                            // The first ModelCacheTime header value replaces the response's cache
                            // time; a non-numeric value is ignored and the response keeps its own.
                            String cacheTime = headers.get("ModelCacheTime") == null ? null : ((List<String>) headers.get("ModelCacheTime")).get(0);
                            if (cacheTime != null)
                                try {
                                    ((ICachableResponse) (response)).setCacheTime(Integer.parseInt(cacheTime));
                                } catch (NumberFormatException ignored) {
                                }
                            // The filtered JSON is stored under the child's URL and params with
                            // the current time, so loadFromCache can find it by the same pair.
                            cacheStore.save(((BaseRequest) requests.get(i)).getURL(), ((BaseRequest) requests.get(i)).getParams(), jsonObject.toString(), System.currentTimeMillis(), ((ICachableResponse) (response)).getCacheTime());
                        }
                        ((BaseRequest) requests.get(i)).notifyDataGot(response, error);
                        ((BaseRequest) requests.get(i)).notifyResponse(headers, response, error);
                    } catch (Exception e) {
                        ((BaseRequest) requests.get(i)).notifyDataGot(null, e);
                        ((BaseRequest) requests.get(i)).notifyResponse(headers, null, e);
                    }
                }
            }

            cacheStore.close();
            return;
        } else {
            UploadCache uploadCache = new UploadCache(context);
            for (int j = 0; j < requests.size(); j++)
                try {
                    if (requests.get(j) instanceof ICachableRequest) {
                        CommonResponse cachedResponse = new CommonResponse();
                        cachedResponse.setCode(NetworkUtils.UPLOADCACHED);
                        cachedResponse.setCodeMsg("Upload data cached");
                        uploadCache.save(((BaseRequest) requests.get(j)).getClass().getName(), ((BaseRequest) requests.get(j)).getAssemblerShortURL(), ((BaseRequest) requests.get(j)).getParams(), System.currentTimeMillis(), ((ICachableRequest) requests.get(j)).getCacheTime(), ((ICachableRequest) requests.get(j)).getConflictIntervention());
                        ((BaseRequest) requests.get(j)).notifyDataGot(cachedResponse, null);
                        ((BaseRequest) requests.get(j)).notifyResponse(headers, cachedResponse, null);
                    }
                } catch (Exception e) {
                    ((BaseRequest) requests.get(j)).notifyDataGot(null, e);
                    ((BaseRequest) requests.get(j)).notifyResponse(headers, null, e);
                }

            uploadCache.close();
            return;
        }
    }

    /**
     * Rebuilds m_Requests on every call. A child missing required variables is still sent, only
     * its stack trace printed. A child that fails to serialize is dropped but its index is kept,
     * so with three children and the middle one failing the ids are "0" and "2". Returns false
     * when there are no children or none serialized.
     */
    private boolean prepareRequests() {
        m_Requests = new ArrayList();
        if (requests.isEmpty())
            return false;
        for (int i = 0; i < requests.size(); i++) {
            if (requests.get(i) instanceof ICompleteValidate)
                try {
                    ((ICompleteValidate) requests.get(i)).checkVarRequire();
                } catch (LackofVariationException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            RequestParams requestParams = new RequestParams();
            requestParams.setRequestId(String.valueOf(i));
            requestParams.setReqName(((BaseRequest) requests.get(i)).getAssemblerShortURL());
            try {
                requestParams.setParam(JsonMapper.toJson(requests.get(i)));
                JSONObject jsonObject = FrameworkConfiguration.filterRequestJson(JsonMapper.toJson(requestParams), RequestParams.class.getName());
                m_Requests.add(jsonObject);
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            } catch (IllegalAccessException e) {
                ThrowableExtension.printStackTrace(e);
            } catch (ClassNotFoundException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        return !m_Requests.isEmpty();
    }

    /**
     * Each stored upload is rebuilt as its recorded class, given its original upload time and a
     * CachedUploadListener, then added. One unreadable entry closes the store and throws, so no
     * assembler is returned.
     */
    public static AssemblerRequest getCacheRequests(Context context) throws ModuleParseFailed {
        AssemblerRequest assemblerRequest = new AssemblerRequest(context);
        assemblerRequest.fromCache = true;
        UploadCache uploadCache = new UploadCache(assemblerRequest.context);
        List list = uploadCache.loadAll();
        if (!list.isEmpty()) {
            CachedUpload cachedUpload;
            for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
                cachedUpload = (CachedUpload) iterator.next();
                BaseRequest request;
                try {
                    request = (BaseRequest) JsonMapper.fromJsonString(context, cachedUpload.getData(), Class.forName(cachedUpload.getClassName()));
                } catch (Exception e) {
                    uploadCache.close();
                    throw new ModuleParseFailed(cachedUpload.getClassName(), cachedUpload.getData());
                }
                if (request != null) {
                    ((ICachableRequest) request).putDataUploadTime(cachedUpload.getUploadTime());
                    request.setOnDataGotListener(new CachedUploadListener(assemblerRequest));
                    assemblerRequest.addToList(request);
                }
            }

        }
        uploadCache.close();
        return assemblerRequest;
    }

    /**
     * Returns stored uploads whose class name matches className, each with its original upload
     * time, or an empty list when none match. Entries that map to null are skipped.
     */
    public static List getCachedUpload(Context context, String className) {
        // Checked exceptions from the mapper are passed on without being declared.
        try {
            UploadCache uploadCache;
            ArrayList result;
            uploadCache = new UploadCache(context);
            result = new ArrayList();
            try {
                // Only entries stored under exactly this class name are loaded; the finally below
                // closes the store even if mapping throws.
                List list = uploadCache.loadByClass(className);
                if (!list.isEmpty()) {
                    CachedUpload cachedUpload;
                    for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
                        cachedUpload = (CachedUpload) iterator.next();
                        ICachableRequest request = (ICachableRequest) JsonMapper.fromJsonString(context, cachedUpload.getData(), Class.forName(cachedUpload.getClassName()));
                        if (request != null) {
                            request.putDataUploadTime(cachedUpload.getUploadTime());
                            result.add(request);
                        }
                    }
                }
            } finally {
                uploadCache.close();
            }

            return result;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    @Override
    public final void parseResponse(Map headers, byte data[], Exception exception) {
        if (exception == null) {
            // Progress is reported before decoding; decoding needs a UTF-8 body.
            progressUpdate(RequestStatus.STARTING_PARSER, 0);
            String content = null;
            try {
                content = new String(data, "utf8");
            } catch (UnsupportedEncodingException e) {
                exception = e;
            }
            // If decoding fails, content stays null: no child is notified and only the final
            // notifyDataGot carries the encoding error.
            if (content != null) {
                // The raw reply is logged only in non-publish builds.
                if (!FrameworkConfiguration.isPublish())
                    FrameworkLog.debug(content);
                AssemblerResponse assemblerResponse;
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // Parsed as AssemblerResponse whatever the code, so that dispatchResponse
                    // reaches its code check.
                    String moduleName = AssemblerResponse.class.getName();
                    JSONObject filtered = FrameworkConfiguration.filterResponseJson(jsonObject, moduleName);
                    assemblerResponse = (AssemblerResponse) JsonMapper.fromJson(filtered, Class.forName(moduleName));
                } catch (JSONException ignored) {
                    // Invalid JSON becomes ModuleParseFailed carrying the raw content.
                    exception = new ModuleParseFailed("JSON", content);
                    assemblerResponse = null;
                } catch (InstantiationException e) {
                    exception = e;
                    assemblerResponse = null;
                } catch (InvocationTargetException e) {
                    exception = e;
                    assemblerResponse = null;
                } catch (NoSuchMethodException e) {
                    exception = e;
                    assemblerResponse = null;
                } catch (IllegalAccessException e) {
                    exception = e;
                    assemblerResponse = null;
                } catch (ClassNotFoundException e) {
                    exception = e;
                    assemblerResponse = null;
                }
                // Any parse error goes unchanged to every child; otherwise dispatchResponse
                // handles success and error codes.
                if (exception == null)
                    dispatchResponse(headers, assemblerResponse);
                else
                    for (int i = 0; i < requests.size(); i++) {
                        ((BaseRequest) requests.get(i)).notifyDataGot(null, exception);
                        ((BaseRequest) requests.get(i)).notifyResponse(headers, null, exception);
                    }

                // Runs after the live children were answered; each child served from cache gets a
                // CacheLoaded error naming its class.
                for (int k = 0; k < loadedRequests.size(); k++) {
                    ((BaseRequest) loadedRequests.get(k)).notifyDataGot(null, new CacheLoaded(((BaseRequest) loadedRequests.get(k)).getClass().getName()));
                    ((BaseRequest) loadedRequests.get(k))
                            .notifyResponse(null, null, new CacheLoaded(((BaseRequest) loadedRequests.get(k)).getClass().getName()));
                }
            }
        } else if (exception instanceof NetBrokenException) {
            // Without a connection, cachable children not already restored from the upload cache
            // are stored for a later upload. They are reported as UPLOADCACHED together with the
            // error, and a failed save replaces the reported error for that child.
            UploadCache uploadCache = new UploadCache(context);
            // error is reset for each cachable child so a save failure for one child is not
            // reported to the next.
            Exception error = exception;
            for (int j = 0; j < requests.size(); j++)
                if (requests.get(j) instanceof ICachableRequest) {
                    error = exception;
                    ICachableRequest cachable = (ICachableRequest) requests.get(j);
                    // Children rebuilt from the upload cache are not saved again, but are still
                    // reported as UPLOADCACHED.
                    if (!cachable.isCache())
                        try {
                            uploadCache.save(cachable.getClass().getName(), ((BaseRequest) requests.get(j)).getAssemblerShortURL(), ((BaseRequest) requests.get(j)).getParams(), System.currentTimeMillis(), cachable.getCacheTime(), cachable.getConflictIntervention());
                        } catch (DataConflictException e) {
                            error = e;
                        } catch (ModuleParseFailed e) {
                            error = e;
                        }
                    // A child without a data listener is still saved but not notified.
                    if (((BaseRequest) requests.get(j)).getOnDataGotListener() != null) {
                        CommonResponse cachedResponse = new CommonResponse();
                        cachedResponse.setCode(NetworkUtils.UPLOADCACHED);
                        cachedResponse.setCodeMsg("Upload data cached");
                        ((BaseRequest) requests.get(j)).notifyDataGot(cachedResponse, error);
                        ((BaseRequest) requests.get(j)).notifyResponse(null, cachedResponse, error);
                    }
                } else {
                    ((BaseRequest) requests.get(j)).notifyDataGot(null, exception);
                    ((BaseRequest) requests.get(j)).notifyResponse(null, null, exception);
                }
            uploadCache.close();
            for (int k = 0; k < loadedRequests.size(); k++) {
                ((BaseRequest) loadedRequests.get(k)).notifyDataGot(null, new CacheLoaded(((BaseRequest) loadedRequests.get(k)).getClass().getName()));
                ((BaseRequest) loadedRequests.get(k))
                        .notifyResponse(null, null, new CacheLoaded(((BaseRequest) loadedRequests.get(k)).getClass().getName()));
            }
        } else {
            // Any other error fails every child; loadedRequests are not notified on this path.
            failAll(exception);
        }

        // Ends with this request's own data notification, carrying null or the exception as
        // replaced by decoding or parsing.
        notifyDataGot(null, exception);
    }

    /**
     * No duplicate check; the order of additions fixes each child's request id.
     */
    public void addToList(BaseRequest request) {
        requests.add(request);
    }

    @Override
    public final boolean uploadCached() {
        ArrayList joined = new ArrayList();
        if (requests.isEmpty())
            return false;
        for (int i = 0; i < requests.size(); i++)
            if (CallbackRegistry.listenOrRegister((KeyedCallback) requests.get(i))) {
                // Inserting at the front keeps indices highest first: with children 0 to 3 and 1
                // and 3 matching, joined is [3, 1] and children 0 and 2 remain.
                joined.add(0, Integer.valueOf(i));
            }

        if (!joined.isEmpty()) {
            paramsJson = null;
            // Indices are stored highest first, so removing them in order keeps the rest valid.
            for (Iterator iterator = joined.iterator(); iterator.hasNext(); requests.remove(((Integer) iterator.next()).intValue()))
                ;
        }
        return requests.isEmpty();
    }

    @Override
    public final String getParams() {
        if (paramsJson == null && prepareRequests()){
            try {
            JSONObject jsonObject = FrameworkConfiguration.filterRequestJson(JsonMapper.toJson(this), AssemblerRequest.class.getName());
            paramsJson = jsonObject.toString();
            FrameworkLog.debug("Para:" + paramsJson);
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            } catch (IllegalAccessException e) {
                ThrowableExtension.printStackTrace(e);
            } catch (ClassNotFoundException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return paramsJson;
    }

    /**
     * m_Requests is only set by prepareRequests, so it is built here when the params have not been
     * built yet.
     */
    public void checkVarRequire() throws LackofVariationException {
        if (m_UserId == null)
            throw new LackofVariationException("UserId");
        if (m_Alias == null)
            throw new LackofVariationException("Alias");
        // A set m_Requests may be left from an earlier prepare, so requests is checked for
        // emptiness separately below.
        if (m_Requests == null && !prepareRequests())
            throw new LackofVariationException("Requests");
        if (requests.isEmpty())
            throw new LackofVariationException("Request contents");
    }

    /**
     * Matches only the exact class; a subclass does not count, and an empty list gives false.
     */
    public boolean containsClass(Class requestClass) {
        boolean found = false;
        int i = 0;
        do {
            if (i >= requests.size())
                break;
            if (((BaseRequest) requests.get(i)).getClass().equals(requestClass)) {
                found = true;
                break;
            }
            i++;
        } while (true);
        return found;
    }

    @Override
    public final boolean loadFromCache() {
        if (requests.isEmpty())
            return false;
        CacheStore cacheStore = new CacheStore(context);
        for (int i = requests.size() - 1; i >= 0; i--) {
            // Children without a data listener are neither loaded nor notified.
            if (((BaseRequest) requests.get(i)).getOnDataGotListener() != null) {
                IBaseResponse response = null;
                Exception error;
                CacheEntry entry = cacheStore.load(((BaseRequest) requests.get(i)).getURL(), ((BaseRequest) requests.get(i)).getParams());
                if (entry != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(entry.getJsonData());
                        String moduleName = ((BaseRequest) requests.get(i)).getResponseModuleName(jsonObject);
                        jsonObject = FrameworkConfiguration.filterResponseJson(jsonObject, moduleName);
                        response = (IBaseResponse) JsonMapper.fromJson(jsonObject, Class.forName(moduleName));
                        error = null;
                    } catch (Exception e) {
                        error = e;
                    }
                    // Cachable responses get the stored entry's time as their last update time.
                    if (response != null && (response instanceof ICachableResponse))
                        ((ICachableResponse) response).putDataLastUpdateTime(entry.getDateTime());
                    ((BaseRequest) requests.get(i)).notifyCacheGot(response, error);
                    // Only a cleanly parsed load-once child leaves requests; a failed one stays
                    // for the network call.
                    if (error == null && ((BaseRequest) requests.get(i)).isLoadOnce()) {
                        loadedRequests.add(requests.remove(i));
                    }
                    continue;
                }
                ((BaseRequest) requests.get(i)).notifyCacheGot(null, new DescriptionException(((BaseRequest) requests.get(i)).getClass().getName() + " is not found in cache database."));
            }
        }

        cacheStore.close();
        // Returns true only when every child was moved out to loadedRequests.
        notifyCacheGot(null, null);
        return requests.isEmpty();
    }

    public String getAssemblerShortURL() {
        return "assemblerData";
    }

    /**
     * The cachable-request members from here on return fixed values or ignore their input; the
     * assembler itself is never stored as an upload.
     */
    public int getCacheTime() {
        return -1;
    }

    public ConflictIntervention getConflictIntervention() {
        return null;
    }

    public long getDataUploadTime() {
        return 0L;
    }

    /**
     * A code key of 0 picks AssemblerResponse; any other code, or a missing or non-integer key,
     * picks CommonError.
     */
    public String getResponseModuleName(JSONObject jsonObject) {
        boolean success = false;
        try {
            if (jsonObject.getInt(FrameworkConfiguration.getCodeKey()) == 0)
                success = true;
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return success ? AssemblerResponse.class.getName() : CommonError.class.getName();
    }

    public String getURL() {
        return url;
    }

    public String getVersion() {
        return "0.0";
    }

    public boolean isCache() {
        return fromCache;
    }

    public boolean needAccessToken() {
        return true;
    }

    public void putDataUploadTime(long uploadTime) {
    }

    public void setAlias(String alias) {
        m_Alias = alias;
    }

    public void setCacheTime(int cacheTime) {
    }

    public void setConflictIntervention(ConflictIntervention intervention) {
    }

    /**
     * Load-once is always on, set through super in the constructor; calls here only print a
     * DescriptionException stack trace.
     */
    public void setLoadOnce(boolean loadOnce) {
        ThrowableExtension.printStackTrace(new DescriptionException("AssemblerRequest cannot set loadonce property"));
    }

    public void setOnCacheGotListener(OnCacheGotListener listener) {
        cacheListener = listener;
    }

    public void setOnDataGotListener(OnDataGotListener listener) {
        dataListener = listener;
    }

    public void setOnProgressListener(OnProgressListener listener) {
        progressListener = listener;
    }

    public void setURL(String url) {
        this.url = url;
    }

    /**
     * Boxed so that null means unset, which checkVarRequire rejects.
     */
    public void setUserId(int userId) {
        m_UserId = Integer.valueOf(userId);
    }

    /**
     * The cast to the type variable is erased, so any Throwable, checked ones included, is thrown
     * without being declared; the return type only lets callers write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

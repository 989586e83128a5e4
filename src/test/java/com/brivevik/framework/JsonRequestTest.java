package com.brivevik.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.brivevik.framework.controllers.cache.UploadCache;
import com.brivevik.framework.controllers.connect.NetworkUtils;
import com.brivevik.framework.controllers.exceptions.NetBrokenException;
import com.brivevik.framework.controllers.request.AssemblerRequest;
import com.brivevik.framework.controllers.request.BaseRequest;
import com.brivevik.framework.controllers.request.ConflictIntervention;
import com.brivevik.framework.controllers.request.ICachableRequest;
import com.brivevik.framework.controllers.response.CommonError;
import com.brivevik.framework.controllers.response.IBaseResponse;
import com.brivevik.framework.controllers.response.ICachableResponse;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** The framework's JSON request jobs against a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class JsonRequestTest {
    /**
     * Every request reads this when it builds its call, so reassigning it mid-test redirects
     * requests made afterwards, as the upload tests do before resending.
     */
    static String url;

    public static class Echo extends BaseRequest {
        /**
         * The tests expect these fields posted as Name and Count, e.g. named("latte", 2) sends
         * {"Name":"latte","Count":2}.
         */
        private String m_Name;
        private int m_Count;

        public Echo(Context context) {
            super(context);
        }

        /**
         * Returns this so a request can be built and named in one expression.
         */
        Echo named(String name, int count) {
            m_Name = name;
            m_Count = count;
            return this;
        }

        @Override
        public String getURL() {
            return url;
        }

        @Override
        public String getAssemblerShortURL() {
            return "echo";
        }

        @Override
        public String getResponseModuleName(JSONObject o) {
            // Code 100 selects Answer and any other code selects CommonError; an empty name makes
            // the server answer 201.
            return o.optInt("Code") == 100 ? Answer.class.getName() : CommonError.class.getName();
        }
    }

    /**
     * isCache becomes true only through putDataUploadTime, which the resend test reads to confirm
     * that the request came back from the upload queue.
     */
    public static class Queued extends Echo implements ICachableRequest {
        private boolean cached;
        /**
         * setConflictIntervention ignores its argument, so tests change the policy through this
         * field; it stays MERGE otherwise.
         */
        ConflictIntervention intervention = ConflictIntervention.MERGE;

        public Queued(Context context) {
            super(context);
        }

        public void putDataUploadTime(long time) { cached = true; }
        public long getDataUploadTime() { return 0; }
        public boolean isCache() { return cached; }
        public ConflictIntervention getConflictIntervention() { return intervention; }
        public void setConflictIntervention(ConflictIntervention c) { }
        public int getCacheTime() { return -1; }
        public void setCacheTime(int time) { }
    }

    /**
     * The reply for Code 100. The tests read its private fields directly, which the nesting
     * allows, and expect Name, List and Result filled from the matching JSON keys.
     */
    public static class Answer implements IBaseResponse, ICachableResponse {
        private int m_Code;
        private String m_CodeMsg;
        private String m_Name;
        private ArrayList<Item> m_List;
        private Item m_Result;
        private boolean cached;
        private int cacheTime;

        public class Item {
            private String m_Title;
            private long m_Time;
        }

        public int getCode() { return m_Code; }
        public String getCodeMsg() { return m_CodeMsg; }
        public boolean isCache() { return cached; }
        public long getDataLastUpdateTime() { return 0; }
        /**
         * Marking cached here lets the cache test tell a reply that was served from the cache.
         */
        public void putDataLastUpdateTime(long time) { cached = true; }
        public void setCacheTime(int time) { cacheTime = time; }
        public int getCacheTime() { return cacheTime; }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Raw request bodies in arrival order, and a count of calls, both filled on the server's
     * handler threads.
     */
    private final List<String> bodies = new ArrayList<String>();
    private final AtomicInteger hits = new AtomicInteger();
    private LocalServer server;
    /**
     * Set on the test thread and read on a server thread, hence volatile.
     */
    private volatile boolean refuse;

    /** Refuses everything while refuse is set; otherwise echoes Name back in a list and a nested object, or answers a batch entry by entry. */
    private void startServer() throws Exception {
        server = new LocalServer(exchange -> {
            // The body is recorded before anything else, so refused calls still count in bodies
            // and hits.
            String body = new String(LocalServer.body(exchange), "UTF-8");
            bodies.add(body);
            hits.incrementAndGet();
            try {
                // The delay keeps a call open while a second identical request starts, as
                // duplicateRequestsShareOneCall needs.
                Thread.sleep(200);
                JSONObject in = new JSONObject(body);
                JSONObject out;
                if (refuse) {
                    out = new JSONObject().put("Code", 7).put("CodeMsg", "refused");
                } else if (in.has("Requests")) {
                    JSONArray responses = new JSONArray();
                    JSONArray requests = in.getJSONArray("Requests");
                    for (int i = 0; i < requests.length(); i++) {
                        JSONObject r = requests.getJSONObject(i);
                        responses.put(new JSONObject().put("ResName", r.getString("ReqName")).put("ResponseId", r.getString("RequestId"))
                                .put("ResponseContent", reply(r.getJSONObject("Param"))));
                    }
                    out = new JSONObject().put("Code", 0).put("Responses", responses);
                } else {
                    out = reply(in);
                }
                // Every answer, refused ones and batches included, carries this header.
                exchange.getResponseHeaders().add("ModelCacheTime", "60000");
                LocalServer.answer(exchange, 200, out.toString().getBytes("UTF-8"));
            } catch (Exception e) {
                // HttpHandler may throw only IOException, so JSON and interrupt errors are
                // wrapped.
                throw new java.io.IOException(e);
            }
        });
        url = server.url("/echo");
    }

    private static JSONObject reply(JSONObject in) throws Exception {
        // An empty or absent Name gives Code 201. Otherwise the Name comes back with a two-entry
        // List of the same item and that item as Result.
        if (in.optString("Name").isEmpty()) {
            return new JSONObject().put("Code", 201).put("CodeMsg", "no name");
        }
        JSONObject item = new JSONObject().put("Title", in.getString("Name")).put("Time", 1700000000000L);
        return new JSONObject().put("Code", 100).put("Name", in.getString("Name"))
                .put("List", new JSONArray().put(item).put(item)).put("Result", item);
    }

    @After
    public void tearDown() {
        // The offline tests may never call startServer, leaving server null.
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Lambdas can only write through effectively final holders, so the response comes back in a
     * one-slot array that fills once the listener fires.
     */
    private static IBaseResponse[] send(BaseRequest request, Exception[] error) {
        IBaseResponse[] got = new IBaseResponse[1];
        // Each time it fires, the listener stores both the response and the exception.
        request.setOnDataGotListener((response, e) -> {
            got[0] = response;
            error[0] = e;
        });
        request.startRequest();
        return got;
    }

    @Test
    public void postsFieldsAndMapsTheAnswer() throws Exception {
        startServer();
        // Pre-setting a sentinel means error[0] == null later shows that the listener ran and
        // reported no error.
        Exception[] error = {new Exception("none yet")};
        IBaseResponse[] got = send(new Echo(context).named("latte", 2), error);
        LocalServer.waitFor(() -> got[0] != null || error[0] == null);

        // The single call posted the m_ fields without their prefix.
        assertEquals("{\"Name\":\"latte\",\"Count\":2}", bodies.get(0));
        Answer answer = (Answer) got[0];
        assertNull(error[0]);
        assertEquals(100, answer.getCode());
        assertEquals("latte", answer.m_Name);
        assertEquals(2, answer.m_List.size());
        assertEquals("latte", answer.m_List.get(1).m_Title);
        assertEquals(1700000000000L, answer.m_Result.m_Time);
    }

    @Test
    public void anErrorCodeMapsToCommonError() throws Exception {
        startServer();
        Exception[] error = {new Exception("none yet")};
        // An empty name makes reply send Code 201 with CodeMsg "no name".
        IBaseResponse[] got = send(new Echo(context).named("", 0), error);
        LocalServer.waitFor(() -> got[0] != null);

        assertTrue(got[0] instanceof CommonError);
        assertEquals(201, got[0].getCode());
        assertEquals("no name", got[0].getCodeMsg());
    }

    @Test
    public void anUnreachableServerIsNetBroken() throws Exception {
        // No server is started; the test expects the failed connection to reach the listener as
        // NetBrokenException, with no response.
        url = "http://127.0.0.1:1/echo";
        Exception[] error = {null};
        IBaseResponse[] got = send(new Echo(context).named("mocha", 1), error);
        LocalServer.waitFor(() -> error[0] != null);

        assertTrue(error[0] instanceof NetBrokenException);
        assertNull(got[0]);
    }

    @Test
    public void aCachableAnswerComesBackFromTheCache() throws Exception {
        startServer();
        Exception[] error = {new Exception("none yet")};
        Echo first = new Echo(context).named("flat white", 1);
        first.setOnCacheGotListener((response, e) -> { });
        IBaseResponse[] got = send(first, error);
        LocalServer.waitFor(() -> got[0] != null);

        Answer[] cached = new Answer[1];
        Echo second = new Echo(context).named("flat white", 1);
        // Both requests have a cache listener, but only the second's captures what the cache
        // returns for the same request.
        second.setOnCacheGotListener((response, e) -> cached[0] = (Answer) response);
        IBaseResponse[] fresh = send(second, error);
        LocalServer.waitFor(() -> cached[0] != null && fresh[0] != null);

        assertTrue(cached[0].isCache());
        assertEquals("flat white", cached[0].m_Result.m_Title);
        // Two hits show that the cached copy does not replace the second network call.
        assertEquals(2, hits.get());
    }

    @Test
    public void anUploadMadeOfflineIsQueuedAndResent() throws Exception {
        url = "http://127.0.0.1:1/echo";
        Exception[] error = {null};
        // Offline, a cachable request still gets a response, coded UPLOADCACHED, alongside
        // NetBrokenException.
        IBaseResponse[] got = send(new Queued(context).named("cortado", 3), error);
        LocalServer.waitFor(() -> got[0] != null);
        assertEquals(NetworkUtils.UPLOADCACHED.intValue(), got[0].getCode());
        assertTrue(error[0] instanceof NetBrokenException);

        // startServer repoints url, so the request rebuilt from the queue is posted here, and
        // bodies.get(0) is the resent body.
        startServer();
        List queued = AssemblerRequest.getCachedUpload(context, Queued.class.getName());
        assertEquals(1, queued.size());
        Queued resent = (Queued) queued.get(0);
        assertTrue(resent.isCache());
        IBaseResponse[] answer = send(resent, error);
        LocalServer.waitFor(() -> answer[0] != null);

        assertEquals("{\"Name\":\"cortado\",\"Count\":3}", bodies.get(0));
        assertEquals(100, answer[0].getCode());
        UploadCache cache = new UploadCache(context);
        // After a successful resend, the upload cache is expected to be empty.
        assertTrue(cache.loadAll().isEmpty());
        cache.close();
    }

    @Test
    public void anOverCoverUploadIsResentAsWritten() throws Exception {
        url = "http://127.0.0.1:1/echo";
        // A name with an apostrophe, queued under OVER_COVER, must survive the queue and be posted
        // unchanged.
        Queued offline = (Queued) new Queued(context).named("O'Neil", 1);
        offline.intervention = ConflictIntervention.OVER_COVER;
        Exception[] error = {null};
        IBaseResponse[] got = send(offline, error);
        LocalServer.waitFor(() -> got[0] != null);

        startServer();
        IBaseResponse[] answer = send((Queued) AssemblerRequest.getCachedUpload(context, Queued.class.getName()).get(0), error);
        LocalServer.waitFor(() -> answer[0] != null);
        assertEquals("{\"Name\":\"O'Neil\",\"Count\":1}", bodies.get(0));
    }

    @Test
    public void aRefusedBatchQueuesItsCachableRequests() throws Exception {
        startServer();
        // Every call now answers Code 7, so the whole batch is refused.
        refuse = true;
        AssemblerRequest batch = new AssemblerRequest(context);
        batch.setURL(url);
        batch.setUserId(7);
        batch.setAlias("member");
        IBaseResponse[] got = {null};
        Queued queued = (Queued) new Queued(context).named("cortado", 3);
        queued.setOnDataGotListener((response, e) -> got[0] = response);
        // Of the two entries only this one is cachable, so exactly one upload is expected in the
        // queue.
        batch.addToList(queued);
        batch.addToList(new Echo(context).named("espresso", 1));
        batch.startRequest();
        LocalServer.waitFor(() -> got[0] != null);

        assertEquals(NetworkUtils.UPLOADCACHED.intValue(), got[0].getCode());
        assertEquals(1, AssemblerRequest.getCachedUpload(context, Queued.class.getName()).size());
    }

    @Test
    public void aBatchAnswersEachRequest() throws Exception {
        startServer();
        AssemblerRequest batch = new AssemblerRequest(context);
        batch.setURL(url);
        batch.setUserId(7);
        batch.setAlias("member");
        Exception[] error = {new Exception("none yet")};
        IBaseResponse[] espresso = {null};
        IBaseResponse[] americano = {null};
        Echo one = new Echo(context).named("espresso", 1);
        one.setOnDataGotListener((response, e) -> espresso[0] = response);
        Echo two = new Echo(context).named("americano", 2);
        two.setOnDataGotListener((response, e) -> americano[0] = response);
        batch.addToList(one);
        batch.addToList(two);
        // The batch's own listener records only its exception; the wait needs it to have fired
        // with none.
        batch.setOnDataGotListener((response, e) -> error[0] = e);
        batch.startRequest();
        LocalServer.waitFor(() -> espresso[0] != null && americano[0] != null && error[0] == null);

        // One hit proves that both requests travelled in a single batch body, which also carries
        // UserId 7.
        assertEquals(1, hits.get());
        assertEquals("espresso", ((Answer) espresso[0]).m_Name);
        assertEquals("americano", ((Answer) americano[0]).m_Name);
        assertEquals(7, new JSONObject(bodies.get(0)).getInt("UserId"));
    }

    @Test
    public void duplicateRequestsShareOneCall() throws Exception {
        startServer();
        Exception[] error = {null};
        // The second identical request starts while the server still holds the first; the test
        // expects one call and both listeners answered.
        IBaseResponse[] first = send(new Echo(context).named("ristretto", 1), error);
        IBaseResponse[] second = send(new Echo(context).named("ristretto", 1), error);
        LocalServer.waitFor(() -> first[0] != null && second[0] != null);

        assertEquals(1, hits.get());
        assertEquals("ristretto", ((Answer) second[0]).m_Name);
    }
}

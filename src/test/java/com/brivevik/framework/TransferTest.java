/*
 * Runs the framework's request classes under Robolectric against a local HTTP server, and checks
 * what each request hands to its listener and leaves in the cache databases. startServer fills a
 * 40000-byte picture and installs one handler for every path. That handler counts each request in
 * hits and logs it in seen, so tests can check the traffic afterwards. Every request runs
 * asynchronously, so each test blocks in LocalServer.waitFor until a listener has written into a
 * one-element array. The last two tests start no server and work on the cache tables and the
 * cleaning helpers directly, which is why tearDown checks for null.
 */
package com.brivevik.framework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.brivevik.framework.controllers.cache.CacheIndexDatabase;
import com.brivevik.framework.controllers.cache.CachedUpload;
import com.brivevik.framework.controllers.cache.CacheStore;
import com.brivevik.framework.controllers.cache.FileUploadCache;
import com.brivevik.framework.controllers.cache.UploadCache;
import com.brivevik.framework.controllers.connect.RequestStatus;
import com.brivevik.framework.controllers.exceptions.HttpCodeException;
import com.brivevik.framework.controllers.exceptions.NetBrokenException;
import com.brivevik.framework.controllers.request.CachedFileUploadRequest;
import com.brivevik.framework.controllers.request.ConflictIntervention;
import com.brivevik.framework.controllers.request.FileDeleteRequest;
import com.brivevik.framework.controllers.request.FileGetRequest;
import com.brivevik.framework.controllers.request.FilePutRequest;
import com.brivevik.framework.controllers.request.FileUploadRequest;
import com.brivevik.framework.controllers.request.ObjectGetRequest;
import com.brivevik.framework.controllers.request.StringGetRequest;
import com.brivevik.framework.controllers.response.IBaseResponse;
import com.brivevik.framework.utils.DataCleanManager;
import com.brivevik.framework.utils.FrameworkConfiguration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** The framework's GET, file and cleaning jobs against a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class TransferTest {
    /**
     * Target of ProfileRequest: the test expects the nickname and privilege keys of the /profile
     * JSON to end up in m_nickname and m_privilege, and getCodeMsg always returns null.
     */
    public static class Profile implements IBaseResponse {
        private int m_Code;
        private String m_nickname;
        private String[] m_privilege;

        public int getCode() { return m_Code; }
        public String getCodeMsg() { return null; }
    }

    /**
     * Ignores the JSON passed in and always names Profile, so every answer is built as a Profile.
     */
    public static class ProfileRequest extends ObjectGetRequest {
        public ProfileRequest(Context context, String url) {
            super(context, url);
        }

        @Override
        public String getResponseModuleName(JSONObject o) {
            return Profile.class.getName();
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private final AtomicInteger hits = new AtomicInteger();
    /**
     * One line per request: method, path, Range header (null when absent) and body length, for
     * example GET /picture.png bytes=20000- 0.
     */
    private final List<String> seen = new ArrayList<String>();
    private final byte[] picture = new byte[40000];
    private LocalServer server;
    /**
     * When set, the next picture answer stops halfway; the server thread reads and clears it,
     * hence volatile.
     */
    private volatile boolean breakOff;

    /** Serves text, JSON and a picture that can break off halfway; records method, range and body. */
    private void startServer(int port) throws Exception {
        for (int i = 0; i < picture.length; i++) {
            picture[i] = (byte) i;
        }
        server = new LocalServer(exchange -> {
            hits.incrementAndGet();
            String path = exchange.getRequestURI().getPath();
            byte[] body = LocalServer.body(exchange);
            seen.add(exchange.getRequestMethod() + " " + path + " " + exchange.getRequestHeaders().getFirst("Range") + " " + body.length);
            if (path.equals("/picture.png")) {
                String range = exchange.getRequestHeaders().getFirst("Range");
                // Strips every non-digit from the Range header, so bytes=20000- gives a start of
                // 20000; with no header the file is sent from 0 with status 200.
                int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
                // The declared length is always the rest of the file from the start, for example
                // 40000 - 20000 = 20000 on a resume, even when fewer bytes follow.
                exchange.sendResponseHeaders(range == null ? 200 : 206, picture.length - from);
                // A broken-off answer writes only up to byte 20000 and is then closed, so the
                // client sees the stream end before the declared length; clearing the flag makes
                // only one answer break.
                int to = breakOff ? picture.length / 2 : picture.length;
                breakOff = false;
                exchange.getResponseBody().write(picture, from, to - from);
                exchange.getResponseBody().flush();
                exchange.close();
            } else if (path.equals("/profile")) {
                LocalServer.answer(exchange, 200, "{\"nickname\":\"Lin\",\"privilege\":[\"a\",\"b\"]}".getBytes("UTF-8"));
            } else if (path.equals("/missing")) {
                LocalServer.answer(exchange, 404, new byte[0]);
            } else {
                // Other paths answer 200 with text giving the received body length, so a GET reads
                // took 0; /empty answers an empty body.
                LocalServer.answer(exchange, 200, path.equals("/empty") ? new byte[0] : ("Xi'an took " + body.length).getBytes("UTF-8"));
            }
        }, port);
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * The sentinel lets a delivered null, as from a failed connection, still end the wait; when
     * cached is given, the cache listener writes into it.
     */
    private String getString(StringGetRequest request, String[] cached) throws Exception {
        String[] got = {"none yet"};
        request.setOnStringGotListener((content, e) -> got[0] = content);
        if (cached != null) {
            request.setOnStringCacheGotListener((content, time, e) -> cached[0] = content);
        }
        request.startRequest();
        LocalServer.waitFor(() -> !"none yet".equals(got[0]));
        return got[0];
    }

    @Test
    public void stringGetDeliversTheBodyAndItsCachedCopy() throws Exception {
        // Nothing is expected to listen on port 1, so the content delivered is null.
        assertNull(getString(new StringGetRequest(context, "http://127.0.0.1:1/version"), null));
        startServer(0);
        assertEquals("", getString(new StringGetRequest(context, server.url("/empty")), null));

        String[] cached = {null};
        assertEquals("Xi'an took 0", getString(new StringGetRequest(context, server.url("/city.json")), cached));
        // The first fetch of a URL finds no stored copy, so the cache listener leaves null.
        assertNull(cached[0]);
        // The second fetch of the same URL also hands the body stored by the first fetch to the
        // cache listener.
        assertEquals("Xi'an took 0", getString(new StringGetRequest(context, server.url("/city.json")), cached));
        assertEquals("Xi'an took 0", cached[0]);
    }

    @Test
    public void objectGetFillsTheResponseClass() throws Exception {
        startServer(0);
        IBaseResponse[] got = {null};
        ProfileRequest request = new ProfileRequest(context, server.url("/profile"));
        request.setOnDataGotListener((response, e) -> got[0] = response);
        request.startRequest();
        LocalServer.waitFor(() -> got[0] != null);

        assertEquals("Lin", ((Profile) got[0]).m_nickname);
        assertArrayEquals(new String[]{"a", "b"}, ((Profile) got[0]).m_privilege);
    }

    private String download(List<Integer> progress) throws Exception {
        return download(server.url("/picture.png"), progress);
    }

    /**
     * Returns the reported path, or null once an error is reported; only STARTING_PROGRESS values
     * are collected, and the last one is expected to be 100.
     */
    private String download(String url, List<Integer> progress) throws Exception {
        String[] path = {null};
        Exception[] error = {null};
        FileGetRequest request = new FileGetRequest(context, url);
        request.setOnFileGotListener((file, e) -> {
            path[0] = file;
            error[0] = e;
        });
        request.setOnProgressListener((status, value) -> {
            if (status == RequestStatus.STARTING_PROGRESS) progress.add(value);
        });
        request.startRequest();
        LocalServer.waitFor(() -> path[0] != null || error[0] != null);
        return path[0];
    }

    @Test
    public void aDownloadIsKeptResumedAndServedFromTheCache() throws Exception {
        startServer(0);
        // The first download is cut at 20000 of 40000 bytes and must report no file.
        breakOff = true;
        List<Integer> progress = new ArrayList<Integer>();
        assertNull(download(progress));

        // The retry must ask for bytes=20000- with an empty body, resuming after the 20000 bytes
        // it kept, and still end with the whole picture; the index then maps the URL to that file.
        String path = download(progress);
        assertArrayEquals(picture, Files.readAllBytes(new File(path).toPath()));
        assertEquals("GET /picture.png bytes=20000- 0", seen.get(1));
        assertEquals(100, (int) progress.get(progress.size() - 1));
        CacheIndexDatabase index = new CacheIndexDatabase(context);
        assertEquals(path, index.loadPath(server.url("/picture.png")));
        index.close();

        // A third download returns the same path without reaching the server: hits stays at 2, one
        // for each earlier attempt.
        assertEquals(path, download(progress));
        assertEquals(2, hits.get());
        // The handler matches on the path alone, so the URL with a query string still yields the
        // full picture.
        assertArrayEquals(picture, Files.readAllBytes(new File(download(server.url("/picture.png?v=1.2"), progress)).toPath()));
    }

    private File file(String name) throws Exception {
        File file = new File(context.getFilesDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(picture, 0, 1000);
        out.close();
        return file;
    }

    @Test
    public void aPutSendsTheFile() throws Exception {
        startServer(0);
        File file = file("put.bin");
        String[] got = {null};
        FilePutRequest request = new FilePutRequest(context, server.url("/put"), file.getPath());
        request.setOnStringGotListener((content, e) -> got[0] = content);
        request.startRequest();
        LocalServer.waitFor(() -> got[0] != null);

        // The PUT carries the file's 1000 bytes and no Range header; the listener gets the request
        // URL as its content, and the local file is gone afterwards.
        assertEquals("PUT /put null 1000", seen.get(0));
        assertEquals(server.url("/put"), got[0]);
        assertFalse(file.exists());
    }

    @Test
    public void anUploadMadeOfflineIsQueuedAndResent() throws Exception {
        // Binding port 0 gets a free port, which is released at once, so the upload goes to a port
        // where nothing listens, and the server can start on it later.
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        File file = file("upload.bin");
        Exception[] error = {null};
        FileUploadRequest request = new FileUploadRequest(context, "http://127.0.0.1:" + port + "/upload", file.getPath());
        request.setOnStringGotListener((content, e) -> error[0] = e);
        request.startRequest();
        LocalServer.waitFor(() -> error[0] != null);
        assertTrue(error[0] instanceof NetBrokenException);

        startServer(port);
        boolean[] done = {false};
        CachedFileUploadRequest resend = new CachedFileUploadRequest(context);
        resend.setOnSuccessListener(e -> done[0] = e == null);
        resend.startCacheRequest();
        LocalServer.waitFor(() -> done[0]);

        // The queued upload reaches the restarted server as its first request, and the queue is
        // empty afterwards.
        assertTrue(seen.get(0).startsWith("POST /upload null "));
        FileUploadCache cache = new FileUploadCache(context);
        assertTrue(cache.loadAllFiles().isEmpty());
        cache.close();
    }

    @Test
    public void aMissingFileIsReportedAndNotQueued() throws Exception {
        startServer(0);
        Exception[] error = {null};
        FileUploadRequest request = new FileUploadRequest(context, server.url("/upload"), new File(context.getFilesDir(), "gone.bin").getPath());
        request.setOnStringGotListener((content, e) -> error[0] = e);
        request.startRequest();
        LocalServer.waitFor(() -> error[0] != null);

        // A path with no file fails with FileNotFoundException, and nothing is queued for later.
        assertTrue(error[0] instanceof FileNotFoundException);
        FileUploadCache cache = new FileUploadCache(context);
        assertTrue(cache.loadAllFiles().isEmpty());
        cache.close();
    }

    @Test
    public void aDeleteSendsDeleteAndTellsTheOutcome() throws Exception {
        startServer(0);
        // Both slots start as placeholder exceptions because null means success; the wait ends
        // when the first delete succeeds and the 404 path gives an HttpCodeException.
        Exception[] outcome = {new Exception("none yet"), new Exception("none yet")};
        FileDeleteRequest delete = new FileDeleteRequest(context, server.url("/picture.png"));
        delete.setOnSuccessListener(e -> outcome[0] = e);
        delete.startRequest();
        FileDeleteRequest missing = new FileDeleteRequest(context, server.url("/missing"));
        missing.setOnSuccessListener(e -> outcome[1] = e);
        missing.startRequest();
        LocalServer.waitFor(() -> outcome[0] == null && outcome[1] instanceof HttpCodeException);

        assertTrue(seen.contains("DELETE /picture.png null 0"));
    }

    /** Caps the helper's database at the pages it has, as a full disk does. */
    private static void fill(SQLiteOpenHelper database) {
        Cursor pages = database.getWritableDatabase().rawQuery("PRAGMA max_page_count = 1", null);
        pages.moveToFirst();
        pages.close();
    }

    @Test
    public void queuedUploadsLiveForTheirCacheTimeAndAFullDatabaseFailsTheSaves() throws Exception {
        UploadCache uploads = new UploadCache(context);
        long now = System.currentTimeMillis();
        uploads.save("Live", "u", "{}", now, 60000, ConflictIntervention.KEEP_ALL);
        // Saved 120000 ms ago with a 60000 ms lifetime, this entry has expired, while the one
        // saved now with the same lifetime has not, so loadAll returns only Live.
        uploads.save("Old", "u", "{}", now - 120000, 60000, ConflictIntervention.KEEP_ALL);
        List<?> queued = uploads.loadAll();
        assertEquals(1, queued.size());
        assertEquals("Live", ((CachedUpload) queued.get(0)).getClassName());

        String big = new String(new char[100000]).replace('\0', 'x');
        CacheStore store = new CacheStore(context);
        // Creating the table before the cap means its pages are among those kept, and the
        // 100000-character value must then fail to save in each of the three stores.
        store.createTable();
        fill(store);
        assertFalse(store.save("u", "p", big, now, -1));
        fill(uploads);
        assertFalse(uploads.save("C", "u", big, now, -1, ConflictIntervention.MERGE));
        FileUploadCache files = new FileUploadCache(context);
        files.createTable();
        fill(files);
        assertFalse(files.saveFile("u", big, now));
    }

    @Test
    public void cleaningEmptiesTheCachesAndTables() throws Exception {
        new FileOutputStream(new File(context.getCacheDir(), "a")).write(new byte[1024]);
        new File(context.getExternalCacheDir(), "b").mkdirs();
        new FileOutputStream(new File(context.getExternalCacheDir(), "b/c")).write(new byte[3072]);
        // The external cache counts the file in the subfolder: 3072 bytes is 3072 / 1024 = 3,
        // shown with two decimals.
        assertEquals("3.00KB", DataCleanManager.getCacheSize(context.getExternalCacheDir()));
        DataCleanManager.cleanInternalCache(context);
        DataCleanManager.cleanExternalCache(context);
        assertEquals("0B", DataCleanManager.getCacheSize(context.getCacheDir()));
        assertEquals("0B", DataCleanManager.getCacheSize(context.getExternalCacheDir()));

        CacheStore store = new CacheStore(context);
        // One row goes into each of the four stores, and cleanDataBase must empty all of them.
        store.save("u", "p", "{}", System.currentTimeMillis(), -1);
        new UploadCache(context).save("C", "u", "{}", 1, -1, ConflictIntervention.KEEP_ALL);
        new FileUploadCache(context).saveFile("u", "f", 1);
        new CacheIndexDatabase(context).savePath("u", "f");
        FrameworkConfiguration.cleanDataBase(context);

        assertNull(store.load("u", "p"));
        assertTrue(new UploadCache(context).loadAll().isEmpty());
        assertTrue(new FileUploadCache(context).loadAllFiles().isEmpty());
        assertNull(new CacheIndexDatabase(context).loadPath("u"));
    }
}

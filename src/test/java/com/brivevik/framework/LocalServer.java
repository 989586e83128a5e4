package com.brivevik.framework;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;

/** A plain HTTP server on 127.0.0.1 for the framework's tests, and a wait that runs the main looper. */
public final class LocalServer {
    private final HttpServer server;

    public LocalServer(HttpHandler handler) throws IOException {
        // Port 0 lets the system choose a free port, and url reports the port actually bound.
        this(handler, 0);
    }

    public LocalServer(HttpHandler handler, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", handler);
        // A cached pool gives each concurrent exchange its own thread, so a handler that sleeps
        // does not hold back the next call.
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        // A delay of 0 stops at once, without waiting for open exchanges.
        server.stop(0);
    }

    public static byte[] body(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Reads until the end of the stream, 8 KB at a time.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void answer(HttpExchange exchange, int code, byte[] body) throws IOException {
        // For HttpExchange a length of -1 means no body and 0 means chunked, so an empty body is
        // sent as -1.
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            // Callbacks posted to the main looper run only when it is idled, so each pass drains
            // them before the condition is checked again.
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                // fail throws AssertionError, which ends the loop after about ten seconds.
                fail("timed out");
            }
            Thread.sleep(10);
        }
    }
}

/*
 * Runs an HTTP server on loopback at a port the OS picks and queues every incoming request for the
 * test thread. It can also point the JVM's http proxy properties at itself. Tests open it with
 * try-with-resources or close it in teardown. url builds addresses on the bound port, take waits
 * for the next recorded request, and close clears the proxy properties before stopping the server.
 */
package com.netease.nrtc;

import static org.junit.Assert.assertNotNull;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** A local HTTP server for the tests: answers every request with one code, body and headers, and records it. */
public final class LocalHttp implements AutoCloseable {
    /**
     * One recorded request. headers is the exchange's Headers object, whose lookups ignore case.
     */
    public static final class Request {
        public final String method;
        public final URI uri;
        public final Headers headers;
        public final byte[] body;

        Request(String method, URI uri, Headers headers, byte[] body) {
            this.method = method;
            this.uri = uri;
            this.headers = headers;
            this.body = body;
        }
    }

    /**
     * Shared by the server's handler thread, which adds, and the test thread, which takes. The
     * queue is unbounded and thread-safe.
     */
    private final BlockingQueue<Request> requests = new LinkedBlockingQueue<>();
    private final HttpServer server;

    public LocalHttp(int code, String body, String... headerPairs) throws IOException {
        // Port 0 lets the OS pick a free port, and backlog 0 keeps the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The body is read in full before anything is recorded or answered, so take sees the
            // complete payload.
            byte[] in = exchange.getRequestBody().readAllBytes();
            requests.add(new Request(exchange.getRequestMethod(), exchange.getRequestURI(),
                    exchange.getRequestHeaders(), in));
            // headerPairs alternate name and value and must have an even count; for example,
            // "ETag", "\"v1\"" adds one header.
            for (int i = 0; i < headerPairs.length; i += 2) {
                exchange.getResponseHeaders().add(headerPairs[i], headerPairs[i + 1]);
            }
            byte[] out = body.getBytes("UTF-8");
            // For HttpServer, a length of -1 means no body and 0 would mean chunked. An empty body
            // such as the 403 answer therefore goes out with no body at all.
            exchange.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Routes plain-http requests of this JVM through this server, as a proxy would, so fixed hosts land here. */
    public void actAsHttpProxy(boolean on) {
        if (on) {
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        } else {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    public Request take() throws InterruptedException {
        // Waits up to 20 seconds; if nothing arrived, the null fails the assertion.
        Request r = requests.poll(20, TimeUnit.SECONDS);
        assertNotNull("no request reached the local server", r);
        return r;
    }

    @Override
    public void close() {
        // Clearing is harmless when the properties were never set, so every close restores the
        // JVM's proxy settings.
        actAsHttpProxy(false);
        server.stop(0);
    }
}

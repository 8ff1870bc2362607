/*
 * Runs a JDK HttpServer on a free loopback port that records each request as one decoded line and
 * answers every call with 200 and the fixed JSON. Tests point the app's API base at apiBase(),
 * trigger work that runs on other threads, then poll with await for a path. The requests list is
 * shared between the server's handler thread and the test thread, hence the copy-on-write list.
 * Tests call stop in tearDown.
 */
package com.ixtaren.location;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * A local HTTP server for the location parts' tests: records each request ("METHOD path?query body",
 * decoded) and answers every call with the given JSON.
 */
public final class CaptureServer {
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public CaptureServer(final String answer) throws IOException {
        // Port 0 lets the system choose a free port, which apiBase reads back; a backlog of 0 asks
        // for the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads the whole request body; read returns -1 at end of stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            String query = exchange.getRequestURI().getRawQuery();
            // The query and the body are URL-decoded, so "ll=52.52%2C13.405" is stored as
            // "ll=52.52,13.405" and tests can match with plain contains. As with form data, a '+'
            // in either becomes a space.
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath()
                    + (query == null ? "" : "?" + URLDecoder.decode(query, "UTF-8"))
                    + " " + URLDecoder.decode(body.toString("UTF-8"), "UTF-8"));
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The content length is the UTF-8 byte count, not the character count.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    public String apiBase() {
        // The "/v2" suffix is why recorded paths and test expectations start with /v2.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/v2";
    }

    /**
     * The first recorded request whose path ends with the given end point, waiting up to 30 s.
     */
    public String await(String endPoint) throws InterruptedException {
        // The deadline uses nanoTime, which is monotonic and unaffected by changes to the wall
        // clock.
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(30);
        while (System.nanoTime() < end) {
            for (String request : requests) {
                // Field 1 of "METHOD path?query body" is the path plus any query, and the query is
                // cut off before matching the end. For example, "POST /v2/visits/add?x=1 ..."
                // yields "/v2/visits/add", which ends with "/visits/add". The first match in
                // arrival order wins.
                if (request.split(" ")[1].split("\\?")[0].endsWith(endPoint)) {
                    return request;
                }
            }
            Thread.sleep(20);
        }
        // Null after 30 s with no match; callers assert non-null and print the recorded requests.
        return null;
    }

    public void stop() {
        // Stops with no delay for exchanges still in progress.
        server.stop(0);
    }
}

/*
 * ApiServer - a small working stand-in for the app's API server.
 *
 * It is what the README's start command runs and what tests start in-process: an HTTP server on
 * 127.0.0.1 that answers the /v2 endpoints the app's API classes build (accounts and login,
 * users, venues search/explore/detail, tips, photos, lists, saves, likes, check-ins, follows,
 * settings, the notification tray, tip streams, radar messages and battery reports) from a small
 * made-up data set kept in memory. What clients post is stored and shows up in later answers;
 * nothing is written to disk.
 *
 *   java -cp <classes>:gson-2.8.9.jar com.teltania.stubs.server.ApiServer [port]   (default 8089)
 *
 *   ApiServer server = ApiServer.start(0);      // 0 = pick a free port
 *   String base = server.baseUrl();             // "http://127.0.0.1:PORT/v2"
 *   server.stop();
 *
 * Answers are JSON in the API envelope {"meta":{"code":200,...},"response":{...}}; errors carry
 * meta.code (also the HTTP status), meta.errorType and meta.errorDetail. The signed-in user is
 * given by the oauth_token parameter (query string or form body). Images referenced by photo
 * prefix/suffix pairs are generated under /img/ on the same server.
 */
package com.teltania.stubs.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public final class ApiServer {
    public static final int DEFAULT_PORT = 8089;

    private static final Pattern SIZE = Pattern.compile("/(\\d{1,4})x(\\d{1,4})/|_(?:bg_)?(\\d{1,4})\\.png$");

    private final HttpServer http;
    private final ExecutorService pool;
    private final Endpoints endpoints;

    private ApiServer(HttpServer http, ExecutorService pool) {
        this.http = http;
        this.pool = pool;
        this.endpoints = new Endpoints(DemoData.build(), "http://127.0.0.1:" + http.getAddress().getPort());
        http.createContext("/", this::handle);
        http.setExecutor(pool);
    }

    /** Starts a server with a fresh copy of the demo data on 127.0.0.1:{@code port} (0 = any free port). */
    public static ApiServer start(int port) {
        System.setProperty("java.awt.headless", "true");
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            ApiServer server = new ApiServer(http, Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "api-server");
                t.setDaemon(true);
                return t;
            }));
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException("Could not bind 127.0.0.1:" + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The API root, "http://127.0.0.1:PORT/v2". */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/v2";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        ApiServer server = start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("API server listening on " + server.baseUrl()
                + "  (demo login " + DemoData.DEMO_EMAIL + " / " + DemoData.DEMO_PASSWORD
                + ", oauth_token=" + DemoData.DEMO_TOKEN + ")");
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/img/")) {
                send(ex, 200, image(path), "image/png");
                return;
            }
            Map<String, String> params = new LinkedHashMap<>();
            Endpoints.parseForm(ex.getRequestURI().getRawQuery(), params);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (body.length > 0 && (type == null || type.startsWith("application/x-www-form-urlencoded"))) {
                Endpoints.parseForm(new String(body, StandardCharsets.UTF_8), params);
            } else if (type != null && type.startsWith("multipart/form-data") && type.contains("boundary=")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), params);
            }
            Endpoints.Reply reply;
            try {
                reply = endpoints.dispatch(ex.getRequestMethod(), path, params, ex.getRequestHeaders().getFirst("Authorization"),
                        ex.getRequestHeaders().getFirst("Accept"));
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = new Endpoints.Reply(500, Endpoints.envelope(500, "server_error", String.valueOf(e), "0", new JsonObject()));
            }
            send(ex, reply.status(), reply.body().toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        }
    }

    /**
     * Adds each part of a multipart/form-data body to {@code params} under its name: text parts as
     * text, a file part (the uploaded photo) as its bytes, one char per byte (ISO-8859-1).
     */
    static void parseMultipart(byte[] body, String boundary, Map<String, String> params) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(split < 0 ? "" : part.substring(0, split));
            if (name.find()) {
                String value = part.substring(split + 4, Math.max(split + 4, part.length() - 2)); // less the closing CRLF
                boolean file = part.substring(0, split).contains("filename=");
                params.put(name.group(1), file ? value : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static void send(HttpExchange ex, int status, byte[] bytes, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * A plain placeholder picture for any /img/ path: its colour comes from the path's file name
     * and its size from a "WIDTHxHEIGHT" segment or a trailing "_SIZE.png" (default 300x300).
     */
    private static byte[] image(String path) throws IOException {
        int w = 300, h = 300;
        Matcher m = SIZE.matcher(path);
        if (m.find()) {
            w = Integer.parseInt(m.group(1) != null ? m.group(1) : m.group(3));
            h = m.group(2) != null ? Integer.parseInt(m.group(2)) : w;
        }
        String name = path.substring(path.lastIndexOf('/') + 1).replaceAll("_(bg_)?\\d+\\.png$", "");
        BufferedImage img = new BufferedImage(Math.max(1, Math.min(w, 1200)), Math.max(1, Math.min(h, 1200)), BufferedImage.TYPE_INT_RGB);
        Arrays.fill(((DataBufferInt) img.getRaster().getDataBuffer()).getData(),
                Color.HSBtoRGB((name.hashCode() & 0xffff) / 65535f, 0.45f, 0.85f));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}

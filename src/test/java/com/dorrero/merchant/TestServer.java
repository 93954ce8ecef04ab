package com.dorrero.merchant;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Semaphore;

/**
 * The tests' own server on 127.0.0.1, set as the app's merchant.server while open: it records each
 * form posted to /f/app, answers it with status and body, and serves a picture at /ad.png. Each
 * request waits until answer() lets it through, so a test decides when the app hears back.
 */
public class TestServer implements AutoCloseable {
    public final List<Map<String, String>> forms = new CopyOnWriteArrayList<>();
    public volatile int status = 200;
    public volatile String body = "";
    private final Semaphore answers = new Semaphore(0);
    private final HttpServer server;

    public TestServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            answers.acquireUninterruptibly();
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/f/app")) {
                Map<String, String> form = new HashMap<>();
                for (String field : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                    String[] pair = field.split("=", 2);
                    form.put(URLDecoder.decode(pair[0], StandardCharsets.UTF_8), URLDecoder.decode(pair[1], StandardCharsets.UTF_8));
                }
                forms.add(form);
                reply(exchange, status, body.getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/ad.png")) {
                reply(exchange, 200, Files.readAllBytes(Paths.get("stubs/pictures/ad1.png")));
            } else {
                reply(exchange, 404, new byte[0]);
            }
        });
        server.start();
        System.setProperty("merchant.server", url(""));
    }

    /** Lets the next count requests be answered. */
    public void answer(int count) {
        answers.release(count);
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private static void reply(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Override
    public void close() {
        server.stop(0);
        System.clearProperty("merchant.server");
    }
}

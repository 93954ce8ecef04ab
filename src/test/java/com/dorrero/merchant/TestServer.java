package com.dorrero.merchant;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Semaphore;

/**
 * The tests' server on 127.0.0.1, the app's merchant.server while open. It records each form
 * posted to /f/app as it comes and answers it with status and body; /ad.png is a picture, other
 * paths 404. Each answer waits for answer(), so a test decides when the app hears back.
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
            String path = exchange.getRequestURI().getPath();
            int code = path.equals("/f/app") ? status : path.equals("/ad.png") ? 200 : 404;
            byte[] reply = path.equals("/ad.png") ? Files.readAllBytes(Path.of("stubs/pictures/ad1.png")) : body.getBytes(StandardCharsets.UTF_8);
            if (path.equals("/f/app")) {
                Map<String, String> form = new HashMap<>();
                for (String field : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                    String[] pair = field.split("=", 2);
                    form.put(pair[0], URLDecoder.decode(pair[1], StandardCharsets.UTF_8));
                }
                forms.add(form);
            }
            answers.acquireUninterruptibly();
            exchange.sendResponseHeaders(code, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        System.setProperty("merchant.server", url(""));
    }

    /** Lets the next count answers go. */
    public void answer(int count) {
        answers.release(count);
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Override
    public void close() {
        server.stop(0);
        System.clearProperty("merchant.server");
    }
}

// Stand-in for the merchant server (http://m.merchant.example/f/app), which can't be reached here.
// Run it from the project root: java stubs/MerchantServer.java PORT; it listens on 127.0.0.1.
// POST /f/app takes form fields: UP_C_AD answers the ads of the posted locationcode from
// stubs/ads.txt, UP_C_CLIENTID records a user's push client id. GET /pictures/NAME serves stubs/pictures.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class MerchantServer {

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/f/app", MerchantServer::app);
        server.createContext("/pictures/", exchange -> {
            Path picture = Path.of("stubs/pictures", Path.of(exchange.getRequestURI().getPath()).getFileName().toString());
            if (Files.isRegularFile(picture)) {
                reply(exchange, 200, "image/png", Files.readAllBytes(picture));
            } else {
                reply(exchange, 404, "text/plain", "no such picture".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        System.out.println("merchant server on http://127.0.0.1:" + args[0]);
    }

    private static void app(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String field : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] pair = field.split("=", 2);
            form.put(URLDecoder.decode(pair[0], StandardCharsets.UTF_8), pair.length > 1 ? URLDecoder.decode(pair[1], StandardCharsets.UTF_8) : "");
        }
        String command = form.getOrDefault("command", "");
        String answer;
        if (command.equals("UP_C_AD")) {
            StringBuilder content = new StringBuilder();
            for (String line : Files.readAllLines(Path.of("stubs/ads.txt"))) {
                String[] ad = line.split("\t");
                if (ad.length == 3 && ad[0].equals(form.get("locationcode"))) {
                    content.append(content.length() > 0 ? "," : "").append("{\"title\":\"").append(ad[1])
                            .append("\",\"pictureurl\":\"http://").append(exchange.getRequestHeaders().getFirst("Host"))
                            .append("/pictures/").append(ad[2]).append("\"}");
                }
            }
            answer = "{\"result\":\"ok\",\"content\":[" + content + "]}";
        } else if (command.equals("UP_C_CLIENTID")) {
            if (form.getOrDefault("userid", "").isEmpty() || form.getOrDefault("access_token", "").isEmpty()
                    || form.getOrDefault("clientid", "").isEmpty()) {
                answer = "{\"result\":\"error\",\"message\":\"userid, access_token and clientid are needed\"}";
            } else {
                System.out.println("client id " + form.get("clientid") + " of user " + form.get("userid"));
                answer = "{\"result\":\"ok\",\"message\":\"\"}";
            }
        } else {
            answer = "{\"result\":\"error\",\"message\":\"unknown command\"}";
        }
        reply(exchange, 200, "application/json", answer.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}

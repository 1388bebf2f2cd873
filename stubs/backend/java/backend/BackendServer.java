/*
 * Stand-in for the app's data service, which can't be had here: a small HTTP server for
 * http://backend.example/service/api.php and the image folders under http://backend.example/source/.
 * It answers from the records in stubs/backend/api.json and serves the files under
 * stubs/backend/source/. The app's URLs stay as written: the JVM's http.proxyHost and
 * http.proxyPort point them at this server on 127.0.0.1.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class BackendServer {

    private final HttpServer server;

    /** Starts the server on a free loopback port, answering from the files under root. */
    public BackendServer(File root) throws IOException {
        JsonObject data = JsonParser.parseString(
                new String(Files.readAllBytes(new File(root, "api.json").toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/service/api.php", exchange -> {
            Map<String, String> form = new HashMap<>();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) {
                    form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
                }
            }
            JsonObject location = data.getAsJsonObject(String.valueOf(form.get("location")));
            JsonElement records = location == null ? null : location.get(String.valueOf(form.get("type")));
            String answer = records == null ? "{\"errorCode\":\"1\"}" : records.toString();
            send(exchange, 200, answer.getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/source/", exchange -> {
            File file = new File(root, exchange.getRequestURI().getPath());
            if (file.isFile()) {
                send(exchange, 200, Files.readAllBytes(file.toPath()));
            } else {
                send(exchange, 404, new byte[0]);
            }
        });
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    private static void send(HttpExchange exchange, int status, byte[] answer) throws IOException {
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }
}

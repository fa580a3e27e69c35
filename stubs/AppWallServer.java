// Stand-in for the ad server, for trying the SDK on this machine; not the real server.
// Run from the project folder: java stubs/AppWallServer.java [port]   (default 8080, where MyUrls points)
// GET /apps/{general,adult,religious}/{start,exit}: that list from stubs/apps.tsv, as JSON.
// GET /icons/FILE: an image file from stubs/. POST /clicks (form appId, tabName): counted and printed.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class AppWallServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path folder = Path.of("stubs");
        List<String> rows = Files.readAllLines(folder.resolve("apps.tsv"));
        AtomicInteger clicks = new AtomicInteger();

        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/apps/", exchange -> {
            String list = exchange.getRequestURI().getPath().substring("/apps/".length());
            String base = "http://localhost:" + port + "/icons/";
            StringBuilder json = new StringBuilder("{\"apps\":[");
            for (String row : rows) {
                String[] f = row.split("\t");
                if (row.startsWith("#") || f.length < 5 || !f[0].equals(list)) {
                    continue;
                }
                json.append(json.charAt(json.length() - 1) == '[' ? "" : ",")
                        .append("{\"id\":").append(quote(f[1])).append(",\"appName\":").append(quote(f[2]))
                        .append(",\"appIcon\":").append(quote(base + f[3])).append(",\"appUrl\":").append(quote(f[4])).append('}');
            }
            System.out.println("list " + list);
            send(exchange, 200, "application/json", json.append("]}").toString().getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/icons/", exchange -> {
            Path file = folder.resolve(Path.of(exchange.getRequestURI().getPath()).getFileName().toString());
            if (Files.isRegularFile(file)) {
                send(exchange, 200, "image/png", Files.readAllBytes(file));
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        });
        server.createContext("/clicks", exchange -> {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            System.out.println("click " + clicks.incrementAndGet() + ": app " + form.get("appId") + " on " + form.get("tabName"));
            send(exchange, 200, "application/json", "{\"success\":true}".getBytes(StandardCharsets.UTF_8));
        });
        server.start();
        System.out.println("ad server stand-in on http://localhost:" + port + "/");
    }

    private static String quote(String s) {
        return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

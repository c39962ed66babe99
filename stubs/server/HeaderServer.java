// Stand-in for the app's REST server, which can't be had here: a small working replacement on
// this machine that answers categories, category/<UrlName> and addheader from headers.tsv, and
// every image with placeholder.png. Each request is written to standard output.
// Start from the project's root: java stubs/server/HeaderServer.java [port, default 8080]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the tab-separated rows once at start into two static lists, then serves each request
 * through one synchronized handler. Add-count increments from addheader and the counts read by the
 * other routes therefore happen one request at a time. Those counts are kept only in memory and
 * never written back to the file. Replies are JSON built by hand, and image URLs are made from the
 * request's Host header so they point back at this server.
 */
public class HeaderServer {

    record Category(String title, String urlName, boolean feature) {}

    static class Header {
        String id, urlName, title, category, userName;
        int addCount;
    }

    static final Path DIR = Path.of("stubs", "server");
    static final List<Category> categories = new ArrayList<>();
    static final List<Header> headers = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        for (String line : Files.readAllLines(DIR.resolve("headers.tsv"))) {
            String[] f = line.split("\t");
            if (f[0].equals("category")) {
                categories.add(new Category(f[1], f[2], Boolean.parseBoolean(f[3])));
            } else if (f[0].equals("header")) {
                Header h = new Header();
                h.id = f[1];
                h.urlName = f[2];
                h.title = f[3];
                h.category = f[4];
                h.userName = f[5];
                h.addCount = Integer.parseInt(f[6]);
                headers.add(h);
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", HeaderServer::handle);
        server.start();
        System.out.println("Serving on http://localhost:" + port + "/");
    }

    static synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        String image = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/images/";
        if (path.startsWith("/images/")) {
            send(exchange, 200, "image/png", Files.readAllBytes(DIR.resolve("placeholder.png")));
            return;
        }
        List<String> items = new ArrayList<>();
        String json;
        if (path.equals("/categories")) {
            for (Category c : categories) {
                int count = 0;
                for (Header h : headers) {
                    if (h.category.equals(c.urlName())) count++;
                }
                items.add(object("Title", c.title(), "ImageUrl", image + c.urlName() + ".png", "UrlName", c.urlName(),
                        "HeaderCount", count, "Feature", c.feature()));
            }
            json = "[" + String.join(",", items) + "]";
        } else if (path.startsWith("/category/")) {
            String slug = path.substring("/category/".length());
            for (Header h : headers) {
                if (slug.isEmpty() || h.category.equals(slug)) {
                    items.add(object("Id", h.id, "UrlName", h.urlName, "Title", h.title,
                            "MobileImageUrl", image + h.urlName + ".png", "UserName", h.userName, "AddCount", h.addCount));
                }
            }
            json = "[" + String.join(",", items) + "]";
        } else if (path.equals("/addheader")) {
            json = addHeader(query(exchange.getRequestURI().getRawQuery()));
        } else {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    /** Succeeds only for a signed-in user (screen name, token and secret) and a known header. */
    static String addHeader(Map<String, String> q) {
        for (String key : new String[] {"twitterScreenName", "accessToken", "tokenSecret"}) {
            if (q.getOrDefault(key, "").isEmpty()) {
                return object("Success", false, "Message", "Missing " + key + ": sign in to Twitter first.");
            }
        }
        for (Header h : headers) {
            if (h.id.equals(q.get("headerId"))) {
                h.addCount++;
                return object("Success", true, "Message", h.title + " is now the Twitter header of @" + q.get("twitterScreenName") + ".");
            }
        }
        return object("Success", false, "Message", "No header " + q.get("headerId") + ".");
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return q;
    }

    /** A JSON object of the given name and value pairs; strings are quoted, numbers and booleans not. */
    static String object(Object... pairs) {
        StringBuilder s = new StringBuilder("{");
        for (int i = 0; i < pairs.length; i += 2) {
            s.append(i == 0 ? "" : ",").append(quote(pairs[i].toString())).append(':')
                    .append(pairs[i + 1] instanceof String ? quote((String) pairs[i + 1]) : pairs[i + 1]);
        }
        return s.append('}').toString();
    }

    static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        System.out.flush();
    }
}

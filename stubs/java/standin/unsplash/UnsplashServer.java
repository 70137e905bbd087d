package standin.unsplash;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;

/**
 * Stand-in for the free-photo search service (api.unsplash.com), which can't be had here: a small
 * HTTP server on this machine (127.0.0.1) over a folder of photos. GET /search/photos/?query=q
 * &per_page=n&page=p answers {"results":[...]} with the photos whose file names contain q, in the
 * shape UnsplashItem reads; GET /photos/&lt;name&gt; serves a photo's file. The app reaches it
 * through the "unsplash.api.url" setting (UnsplashHelper.buildSearchUrl).
 */
public class UnsplashServer {
    private final File root;
    private HttpServer server;

    public UnsplashServer(File root) {
        this.root = root;
    }

    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/search/photos", this::search);
        server.createContext("/photos/", this::photo);
        server.start();
    }

    /** e.g. http://127.0.0.1:41234/ : the value for the "unsplash.api.url" setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /**
     * No Authorization header is checked here, while the real API refuses requests without an
     * access key.
     */
    private void search(HttpExchange exchange) throws IOException {
        String query = "";
        int perPage = 24;
        int page = 1;
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            String key = pair.substring(0, eq);
            String value = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8.name());
            if (key.equals("query")) query = value.toLowerCase(Locale.ROOT);
            else if (key.equals("per_page")) perPage = Integer.parseInt(value);
            else if (key.equals("page")) page = Integer.parseInt(value);
        }
        File[] files = root.listFiles(File::isFile);
        if (files == null) files = new File[0];
        Arrays.sort(files);
        JSONArray results = new JSONArray();
        int index = 0;
        for (File f : files) {
            if (query.isEmpty() || !f.getName().toLowerCase(Locale.ROOT).contains(query)) continue;
            if (index++ < (page - 1) * perPage || results.size() >= perPage) continue;
            results.add(item(f));
        }
        JSONObject body = new JSONObject();
        // Only total is sent, and per_page has no upper limit here; the real response also has
        // total_pages, and the real per_page is capped at 30.
        body.put("total", index);
        body.put("results", results);
        send(exchange, body.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private JSONObject item(File f) {
        String id = f.getName();
        String fileUrl = url() + "photos/" + id;
        JSONObject urls = new JSONObject();
        for (String size : new String[]{"raw", "full", "regular", "small", "thumb"}) urls.put(size, fileUrl);
        JSONObject userLinks = new JSONObject();
        userLinks.put("html", url() + "users/local");
        JSONObject user = new JSONObject();
        user.put("id", "local");
        user.put("name", "local");
        user.put("username", "local");
        user.put("links", userLinks);
        JSONObject links = new JSONObject();
        // Both links point straight at the file. On Unsplash, download_location is an API endpoint
        // that records the download and answers with JSON holding the file's URL.
        links.put("download", fileUrl);
        links.put("download_location", fileUrl);
        JSONObject item = new JSONObject();
        item.put("id", id);
        item.put("color", "#808080");
        item.put("width", 0);
        item.put("height", 0);
        item.put("urls", urls);
        item.put("user", user);
        item.put("links", links);
        return item;
    }

    private void photo(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/photos/".length());
        File file = new File(root, name);
        if (name.contains("/") || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        send(exchange, Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

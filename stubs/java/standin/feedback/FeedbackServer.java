package standin.feedback;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's feedback (customer-service chat) server, which can't be had here. A small
 * HTTP server on this machine (127.0.0.1) that keeps, per app and user, the conversation: the
 * messages it gets from the app, and the service's replies it holds (added with addReply, as a
 * support person would). It offers each app's questions with their automatic answers.
 *
 * GET  feedback/questions?app=A          the questions of app A
 * GET  feedback/messages?app=A&user=U    the whole conversation of user U, oldest first
 * POST feedback/send?app=A&user=U        body {"content":..,"questionId":..}: stores the message,
 *                                        answers with it, plus the automatic answer when it picks a
 *                                        question of the app
 */
public class FeedbackServer {

    private final ObjectMapper mapper = new ObjectMapper();
    private final Map<String, List<ObjectNode>> questions = new HashMap<>();
    private final Map<String, List<ObjectNode>> conversations = new LinkedHashMap<>();
    private final List<ObjectNode> received = new ArrayList<>();
    private HttpServer server;
    private long nextId = 1;
    private long lastTime;

    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/feedback/", this::handle);
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    // e.g. http://127.0.0.1:41234/
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public synchronized void addQuestion(String app, int id, String question, String answer) {
        ObjectNode q = mapper.createObjectNode();
        q.put("id", id);
        q.put("question", question);
        q.put("answer", answer);
        questions.computeIfAbsent(app, k -> new ArrayList<>()).add(q);
    }

    // a reply of the service to every user of the app that has written
    public synchronized void addReply(String app, String content, boolean boutEnd) {
        for (Map.Entry<String, List<ObjectNode>> e : conversations.entrySet()) {
            if (e.getKey().startsWith(app + "\n")) {
                e.getValue().add(message(content, false, false, boutEnd, 0));
            }
        }
    }

    // the messages users sent, in order, each with its "app" and "user"
    public synchronized List<ObjectNode> getReceived() {
        return new ArrayList<>(received);
    }

    private ObjectNode message(String content, boolean fromMe, boolean autoReply, boolean boutEnd, int questionId) {
        ObjectNode m = mapper.createObjectNode();
        m.put("msgId", nextId++);
        m.put("content", content);
        m.put("fromMe", fromMe);
        m.put("autoReply", autoReply);
        m.put("boutEnd", boutEnd);
        // strictly increasing, so paging by time never loses a message
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        m.put("time", lastTime);
        m.put("questionId", questionId);
        return m;
    }

    private void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        String response;
        try {
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String app = query.getOrDefault("app", "");
            String user = query.getOrDefault("user", "");
            String path = exchange.getRequestURI().getPath();
            synchronized (this) {
                if (path.endsWith("/questions")) {
                    response = mapper.writeValueAsString(questions.getOrDefault(app, new ArrayList<>()));
                } else if (path.endsWith("/messages")) {
                    response = mapper.writeValueAsString(conversations.getOrDefault(app + "\n" + user, new ArrayList<>()));
                } else if (path.endsWith("/send") && "POST".equals(exchange.getRequestMethod())) {
                    JsonNode body = mapper.readTree(readAll(exchange.getRequestBody()));
                    String content = body.path("content").asText("");
                    int questionId = body.path("questionId").asInt(0);
                    List<ObjectNode> conversation = conversations.computeIfAbsent(app + "\n" + user, k -> new ArrayList<>());
                    ArrayNode answer = mapper.createArrayNode();
                    ObjectNode sent = message(content, true, false, false, questionId);
                    conversation.add(sent);
                    answer.add(sent);
                    ObjectNode got = sent.deepCopy();
                    got.put("app", app);
                    got.put("user", user);
                    received.add(got);
                    for (ObjectNode q : questions.getOrDefault(app, new ArrayList<>())) {
                        if (q.path("id").asInt() == questionId && questionId != 0
                                && q.path("question").asText().equals(content)) {
                            ObjectNode auto = message(q.path("answer").asText(), false, true, false, questionId);
                            conversation.add(auto);
                            answer.add(auto);
                        }
                    }
                    response = mapper.writeValueAsString(answer);
                } else {
                    code = 404;
                    response = "{}";
                }
            }
        } catch (Exception e) {
            code = 400;
            response = "{\"error\":\"bad request\"}";
        }
        byte[] bytes = response.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }
}

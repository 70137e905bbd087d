package standin.face;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in for the face-detection and body-segmentation web service (an online AI service that
 * can't be had here). A small HTTP server on this machine (127.0.0.1) answering in the service's
 * shape; the app reaches it through the "face.service.url" setting (app.face.FaceService).
 *
 * GET  oauth/2.0/token?grant_type=client_credentials&client_id=..&client_secret=..
 *                                          {"access_token":..,"expires_in":..}
 * POST rest/2.0/face/v3/detect?access_token=T   JSON {"image":base64,"max_face_num":n,..}
 *                                          {"error_code":0,"result":{"face_num":n,"face_list":[..]}}
 * POST rest/2.0/face/v1/detect?access_token=T   form max_face_num=n&image=base64
 *                                          {"result_num":n,"result":[..]}
 * POST rest/2.0/image-classify/v1/body_seg?access_token=T   form image=base64
 *                                          {"person_num":n,"labelmap":png64,"foreground":png64}
 *
 * It works on the picture it gets, with plain methods instead of the service's models: faces are
 * the large skin-coloured regions (YCbCr skin range), each with its box, a probability from how
 * well it fills the box, and the 72 landmarks laid out on the box in the service's order
 * (0-12 jaw, 13-21 left eye, 22-29 left brow, 30-38 right eye, 39-46 right brow, 47-57 nose with
 * 57 the tip, 58-71 mouth); the person is the largest region that differs from the picture's
 * border colour. The image may come as base64 of the picture, base64 again, or gzip inside.
 * A request without a token it issued gets the service's "invalid token" error (110); as with the
 * service, a token stays good when a stand-in is started again (the app keeps the first it gets).
 */
public class FaceServiceServer {
    private static final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private HttpServer server;

    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** e.g. http://127.0.0.1:41234/ : the value for the "face.service.url" setting. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
        byte[] body = readAll(exchange.getRequestBody());
        String answer;
        int status = 200;
        try {
            if (path.endsWith("/oauth/2.0/token")) {
                // Only grant_type and client_id are checked here, and client_secret is ignored, so
                // any non-empty client id gets a token; the real service refuses a wrong secret.
                if (!"client_credentials".equals(query.get("grant_type")) || isEmpty(query.get("client_id"))) {
                    status = 401;
                    answer = "{\"error\":\"invalid_client\",\"error_description\":\"unknown client id\"}";
                } else {
                    String token = "24." + UUID.randomUUID().toString().replace("-", "");
                    // The token stays in the static set for as long as the JVM runs and never
                    // expires here, although expires_in reports 2592000 seconds (30 days); the
                    // real service stops accepting it after that time.
                    tokens.add(token);
                    answer = "{\"access_token\":\"" + token + "\",\"expires_in\":2592000,\"scope\":\"public vis-faceverify_faceverify brain_all_scope\"}";
                }
            } else if (!tokens.contains(query.get("access_token"))) {
                answer = "{\"error_code\":110,\"error_msg\":\"Access token invalid or no longer valid\"}";
            } else if (path.endsWith("/rest/2.0/face/v3/detect")) {
                answer = detectV3(new String(body, StandardCharsets.UTF_8));
            } else if (path.endsWith("/rest/2.0/face/v1/detect")) {
                answer = detectV1(parseForm(new String(body, StandardCharsets.UTF_8)));
            } else if (path.endsWith("/rest/2.0/image-classify/v1/body_seg")) {
                answer = bodySeg(parseForm(new String(body, StandardCharsets.UTF_8)));
            } else {
                status = 404;
                answer = "{\"error_code\":3,\"error_msg\":\"Unsupported openapi method\"}";
            }
        } catch (IllegalArgumentException e) {
            answer = "{\"error_code\":216201,\"error_msg\":\"image format error\"}";
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    // ---- face detection ----

    private String detectV3(String json) {
        String image = jsonString(json, "image");
        int max = (int) jsonNumber(json, "max_face_num", 1);
        List<int[]> faces = findFaces(decodeImage(image), max);
        StringBuilder sb = new StringBuilder("{\"error_code\":0,\"error_msg\":\"SUCCESS\",\"log_id\":")
                .append(System.nanoTime() % 1000000000L).append(",\"result\":{\"face_num\":").append(faces.size())
                .append(",\"face_list\":[");
        for (int i = 0; i < faces.size(); i++) {
            int[] f = faces.get(i);
            if (i > 0) sb.append(',');
            // face_token is a fresh random value that is never stored, and rotation and the yaw,
            // pitch and roll angles are always 0. The real service returns the measured pose of
            // each face.
            sb.append("{\"face_token\":\"").append(UUID.randomUUID().toString().replace("-", "")).append('"')
                    .append(",\"location\":{\"left\":").append(f[0]).append(",\"top\":").append(f[1])
                    .append(",\"width\":").append(f[2]).append(",\"height\":").append(f[3]).append(",\"rotation\":0}")
                    .append(",\"face_probability\":").append(probability(f))
                    .append(",\"angle\":{\"yaw\":0,\"pitch\":0,\"roll\":0}")
                    .append(",\"landmark72\":").append(landmarks(f)).append('}');
        }
        return sb.append("]}}").toString();
    }

    private String detectV1(Map<String, String> form) {
        int max = form.containsKey("max_face_num") ? Integer.parseInt(form.get("max_face_num")) : 1;
        List<int[]> faces = findFaces(decodeImage(form.get("image")), max);
        StringBuilder sb = new StringBuilder("{\"log_id\":").append(System.nanoTime() % 1000000000L)
                .append(",\"result_num\":").append(faces.size()).append(",\"result\":[");
        for (int i = 0; i < faces.size(); i++) {
            int[] f = faces.get(i);
            if (i > 0) sb.append(',');
            sb.append("{\"location\":{\"left\":").append(f[0]).append(",\"top\":").append(f[1])
                    .append(",\"width\":").append(f[2]).append(",\"height\":").append(f[3]).append('}')
                    .append(",\"face_probability\":").append(probability(f))
                    .append(",\"rotation_angle\":0,\"yaw\":0,\"pitch\":0,\"roll\":0")
                    .append(",\"landmark72\":").append(landmarks(f)).append('}');
        }
        return sb.append("]}").toString();
    }

    /** Boxes {left, top, width, height, filledPixels} of the largest skin regions, biggest first. */
    static List<int[]> findFaces(BufferedImage img, int max) {
        int w = img.getWidth(), h = img.getHeight();
        boolean[] skin = new boolean[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = img.getRGB(x, y);
                int a = c >>> 24, r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
                double cb = 128 - 0.168736 * r - 0.331264 * g + 0.5 * b;
                double cr = 128 + 0.5 * r - 0.418688 * g - 0.081312 * b;
                skin[y * w + x] = a > 128 && cb >= 77 && cb <= 127 && cr >= 133 && cr <= 173;
            }
        }
        List<int[]> regions = regions(skin, w, h);
        List<int[]> faces = new ArrayList<>();
        int minArea = Math.max(4, w * h / 400);
        for (int[] r : regions) {
            float ratio = (float) r[2] / r[3];
            if (r[4] >= minArea && ratio >= 0.4f && ratio <= 2.5f && faces.size() < Math.max(1, max)) {
                faces.add(r);
            }
        }
        return faces;
    }

    private static double probability(int[] face) {
        double fill = (double) face[4] / (face[2] * face[3]);
        return Math.round(Math.min(1.0, 0.5 + fill / 2) * 10000) / 10000.0;
    }

    /** The 72 points of the service's layout, placed on the face box. */
    private static String landmarks(int[] f) {
        // The 72 points are one fixed template scaled to the face box, not found in the picture,
        // so they change only when the box does; the real service places them on the features it
        // detects.
        List<double[]> p = new ArrayList<>();
        for (int i = 0; i <= 12; i++) {            // jaw, from the left temple down to the chin and up
            double t = Math.PI * i / 12;
            p.add(new double[]{0.5 - 0.5 * Math.cos(t), 0.45 + 0.55 * Math.sin(t)});
        }
        eye(p, 0.3);                               // 13-21 left eye, 21 its centre
        brow(p, 0.3);                              // 22-29 left brow
        eye(p, 0.7);                               // 30-38 right eye
        brow(p, 0.7);                              // 39-46 right brow
        for (int i = 0; i < 10; i++) {             // 47-56 nose bridge and wings
            p.add(new double[]{0.5 + (i < 5 ? -0.04 * i : 0.04 * (i - 5)), 0.4 + 0.05 * (i % 5)});
        }
        p.add(new double[]{0.5, 0.62});            // 57 nose tip
        for (int i = 0; i < 14; i++) {             // 58-71 mouth outline
            double t = 2 * Math.PI * i / 14;
            p.add(new double[]{0.5 + 0.18 * Math.cos(t), 0.78 + 0.06 * Math.sin(t)});
        }
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < p.size(); i++) {
            if (i > 0) sb.append(',');
            sb.append("{\"x\":").append(Math.round((f[0] + p.get(i)[0] * f[2]) * 100) / 100.0)
                    .append(",\"y\":").append(Math.round((f[1] + p.get(i)[1] * f[3]) * 100) / 100.0).append('}');
        }
        return sb.append(']').toString();
    }

    private static void eye(List<double[]> p, double cx) {
        for (int i = 0; i < 8; i++) {
            double t = 2 * Math.PI * i / 8;
            p.add(new double[]{cx + 0.09 * Math.cos(t), 0.35 + 0.035 * Math.sin(t)});
        }
        p.add(new double[]{cx, 0.35});
    }

    private static void brow(List<double[]> p, double cx) {
        for (int i = 0; i < 8; i++) {
            p.add(new double[]{cx - 0.12 + 0.24 * (i % 4) / 3, i < 4 ? 0.24 : 0.27});
        }
    }

    // ---- body segmentation ----

    private String bodySeg(Map<String, String> form) {
        BufferedImage img = decodeImage(form.get("image"));
        int w = img.getWidth(), h = img.getHeight();
        int bg = borderColour(img);
        boolean[] differs = new boolean[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                differs[y * w + x] = distance(img.getRGB(x, y), bg) > 60;
            }
        }
        List<int[]> regions = regions(differs, w, h);
        boolean[] person = new boolean[w * h];
        int personNum = 0;
        // person_num is only ever 0 or 1 here, taken from the single largest region that differs
        // from the border colour; the real service counts each person it finds.
        if (!regions.isEmpty() && regions.get(0)[4] >= Math.max(1, w * h / 100)) {
            personNum = 1;
            fill(differs, w, h, regions.get(0)[5], person);
        }
        BufferedImage label = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_GRAY);
        BufferedImage fore = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                boolean in = person[y * w + x];
                label.getRaster().setSample(x, y, 0, in ? 1 : 0);
                fore.setRGB(x, y, in ? img.getRGB(x, y) | 0xff000000 : 0);
            }
        }
        return "{\"log_id\":" + (System.nanoTime() % 1000000000L) + ",\"person_num\":" + personNum
                + ",\"labelmap\":\"" + png(label) + "\",\"foreground\":\"" + png(fore) + "\"}";
    }

    private static int borderColour(BufferedImage img) {
        int w = img.getWidth(), h = img.getHeight();
        long r = 0, g = 0, b = 0, n = 0;
        for (int x = 0; x < w; x++) {
            for (int y : new int[]{0, h - 1}) {
                int c = img.getRGB(x, y);
                r += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff; n++;
            }
        }
        for (int y = 0; y < h; y++) {
            for (int x : new int[]{0, w - 1}) {
                int c = img.getRGB(x, y);
                r += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff; n++;
            }
        }
        return (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
    }

    private static int distance(int c1, int c2) {
        return Math.abs(((c1 >> 16) & 0xff) - ((c2 >> 16) & 0xff)) + Math.abs(((c1 >> 8) & 0xff) - ((c2 >> 8) & 0xff))
                + Math.abs((c1 & 0xff) - (c2 & 0xff));
    }

    // ---- shared helpers ----

    /** 4-connected regions of the mask: {left, top, width, height, pixels, seed}, largest first. */
    private static List<int[]> regions(boolean[] mask, int w, int h) {
        boolean[] seen = new boolean[w * h];
        List<int[]> out = new ArrayList<>();
        ArrayDeque<Integer> queue = new ArrayDeque<>();
        for (int start = 0; start < mask.length; start++) {
            if (!mask[start] || seen[start]) continue;
            int minX = w, minY = h, maxX = 0, maxY = 0, count = 0;
            seen[start] = true;
            queue.add(start);
            while (!queue.isEmpty()) {
                int i = queue.poll();
                int x = i % w, y = i / w;
                count++;
                minX = Math.min(minX, x); maxX = Math.max(maxX, x);
                minY = Math.min(minY, y); maxY = Math.max(maxY, y);
                int[] next = {x > 0 ? i - 1 : -1, x < w - 1 ? i + 1 : -1, y > 0 ? i - w : -1, y < h - 1 ? i + w : -1};
                for (int n : next) {
                    if (n >= 0 && mask[n] && !seen[n]) {
                        seen[n] = true;
                        queue.add(n);
                    }
                }
            }
            out.add(new int[]{minX, minY, maxX - minX + 1, maxY - minY + 1, count, start});
        }
        out.sort((a, b) -> b[4] - a[4]);
        return out;
    }

    private static void fill(boolean[] mask, int w, int h, int seed, boolean[] out) {
        ArrayDeque<Integer> queue = new ArrayDeque<>();
        out[seed] = true;
        queue.add(seed);
        while (!queue.isEmpty()) {
            int i = queue.poll();
            int x = i % w, y = i / w;
            int[] next = {x > 0 ? i - 1 : -1, x < w - 1 ? i + 1 : -1, y > 0 ? i - w : -1, y < h - 1 ? i + w : -1};
            for (int n : next) {
                if (n >= 0 && mask[n] && !out[n]) {
                    out[n] = true;
                    queue.add(n);
                }
            }
        }
    }

    /** Base64 of a picture, possibly base64 again or gzip-packed inside. */
    static BufferedImage decodeImage(String image) {
        if (image == null || image.isEmpty()) throw new IllegalArgumentException("no image");
        byte[] data = image.getBytes(StandardCharsets.ISO_8859_1);
        for (int round = 0; round < 4; round++) {
            try {
                BufferedImage img = ImageIO.read(new ByteArrayInputStream(data));
                if (img != null) return img;
            } catch (IOException ignored) {
                // not a picture yet
            }
            if (data.length > 2 && (data[0] & 0xff) == 0x1f && (data[1] & 0xff) == 0x8b) {
                try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
                    data = readAll(in);
                    continue;
                } catch (IOException e) {
                    throw new IllegalArgumentException(e);
                }
            }
            try {
                String text = new String(data, StandardCharsets.ISO_8859_1).trim();
                if (text.startsWith("data:")) text = text.substring(text.indexOf(',') + 1);
                data = Base64.getMimeDecoder().decode(text.replace('-', '+').replace('_', '/'));
            } catch (IllegalArgumentException e) {
                throw new IllegalArgumentException("not base64", e);
            }
        }
        throw new IllegalArgumentException("not a picture");
    }

    private static String png(BufferedImage img) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> map = new HashMap<>();
        if (form == null) return map;
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    /** A string value of a flat JSON object (the image), without a JSON library. */
    private static String jsonString(String json, String key) {
        int k = json.indexOf("\"" + key + "\"");
        if (k < 0) return null;
        int start = json.indexOf('"', json.indexOf(':', k) + 1) + 1;
        int end = json.indexOf('"', start);
        return json.substring(start, end).replace("\\/", "/").replace("\\n", "").replace("\\r", "");
    }

    private static double jsonNumber(String json, String key, double fallback) {
        int k = json.indexOf("\"" + key + "\"");
        if (k < 0) return fallback;
        int i = json.indexOf(':', k) + 1;
        StringBuilder sb = new StringBuilder();
        while (i < json.length() && " \"".indexOf(json.charAt(i)) >= 0) i++;
        while (i < json.length() && "-.0123456789".indexOf(json.charAt(i)) >= 0) sb.append(json.charAt(i++));
        return sb.length() == 0 ? fallback : Double.parseDouble(sb.toString());
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }
}

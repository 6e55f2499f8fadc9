package com.ralnebex.student.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's API server, which cannot be had here. It answers the AppService calls
 * (POST /v1/&lt;method&gt;: scalars in the query, *Parm objects as the JSON body, the online-course
 * token in the "authentication" header), the route-time ("direction lite") service under
 * /directionlite/v1/, and the images, files, pages and media that its answers point at (/files/).
 * State lives in memory, filled from seed.json. Start: java -cp ... com.ralnebex.student.server.StandInServer PORT
 */
public final class StandInServer {
    private final Store store = new Store();
    private final Api api = new Api(store);
    private final Files files = new Files(store, api);
    /** Every server started here, the newest first. */
    private static final List<StandInServer> started = new ArrayList<>();
    private int port;

    private StandInServer() {
    }

    /** Starts a server with fresh state on port (0: any free port) and returns the bound port. */
    public static synchronized int start(int port) throws IOException {
        StandInServer server = new StandInServer();
        HttpServer http = HttpServer.create(new InetSocketAddress(port), 0);
        http.createContext("/", server::serve);
        http.start();
        started.add(0, server);
        server.port = http.getAddress().getPort();
        return server.port;
    }

    /** The push service's part: a new message for every user of the server on this port, as a push announces one; gives its id. */
    public static synchronized String newMessage(int port, String title, String desc) {
        for (StandInServer server : started) {
            if (server.port == port) {
                JsonObject m = new JsonObject();
                m.addProperty("id", server.store.next());
                m.addProperty("title", title);
                m.addProperty("desc", desc);
                m.addProperty("time", Store.now());
                m.addProperty("content", "<p>" + desc + "</p>");
                server.store.seed.getAsJsonArray("messages").add(m);
                return m.get("id").getAsString();
            }
        }
        return null;
    }

    /** The last SMS code "sent" to the phone, by the newest server started here that sent one, or null. */
    public static synchronized String sentCode(String phone) {
        for (StandInServer server : started) {
            String[] sent = server.store.smsCodes.get(phone);
            if (sent != null) {
                return sent[0];
            }
        }
        return null;
    }

    /** The last code mailed to the address, by the newest server started here that mailed one, or null. */
    public static synchronized String sentMailCode(String email) {
        for (StandInServer server : started) {
            for (Entry<String, String> sent : server.store.emailCodes.entrySet()) {
                if (sent.getKey().endsWith("|" + email)) {
                    return sent.getValue();
                }
            }
        }
        return null;
    }

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server on port " + port + " (API base http://127.0.0.1:" + port + "/v1/)");
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            Map<String, String> query = form(ex.getRequestURI().getRawQuery());
            String host = ex.getRequestHeaders().getFirst("Host");
            if (path.startsWith("/files/") || path.startsWith("/h5/") || path.equals("/review")) {
                synchronized (store) {
                    files.serve(ex, URLDecoder.decode(path, "UTF-8"), query, host, body(ex));
                }
                return;
            }
            JsonElement out;
            if (path.contains("/directionlite/v1/")) {
                out = route(path.substring(path.lastIndexOf('/') + 1), query);
            } else {
                Api.Req req = request(ex, path.substring(path.lastIndexOf('/') + 1), query);
                synchronized (store) {
                    out = api.handle(req);
                }
            }
            if (out == null) {
                send(ex, 404, "text/plain; charset=UTF-8", "no such call".getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(ex, 200, "application/json; charset=UTF-8",
                    new Gson().toJson(withHost(out, host)).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Api.Req request(HttpExchange ex, String method, Map<String, String> query) throws IOException {
        Api.Req req = new Api.Req();
        req.method = method;
        req.auth = ex.getRequestHeaders().getFirst("authentication");
        req.remote = ex.getRemoteAddress().getAddress().getHostAddress();
        for (Entry<String, String> e : query.entrySet()) {
            req.params.put(e.getKey(), new JsonPrimitive(e.getValue()));
        }
        byte[] body = body(ex);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.contains("json") && body.length > 0) {
            JsonElement json = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
            if (json.isJsonObject()) {
                for (Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                    req.params.put(e.getKey(), e.getValue());
                }
            }
        } else if (type.contains("form-urlencoded")) {
            for (Entry<String, String> e : form(new String(body, StandardCharsets.UTF_8)).entrySet()) {
                req.params.put(e.getKey(), new JsonPrimitive(e.getValue()));
            }
        } else if (type.contains("multipart/form-data")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9), req);
        }
        return req;
    }

    /** Reads the parts of a multipart body: text parts become parameters, a file part the upload. */
    private static void multipart(byte[] body, String boundary, Api.Req req) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary.replace("\"", ""))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            int name = head.indexOf("name=\"");
            if (head.contains("filename=")) {
                req.upload = content.getBytes(StandardCharsets.ISO_8859_1);
            } else if (name >= 0) {
                req.params.put(head.substring(name + 6, head.indexOf('"', name + 6)),
                        new JsonPrimitive(new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8)));
            }
        }
    }

    /**
     * The route-time service: one route between origin and destination ("lat,lng"), its length
     * the straight-line distance with a detour factor, its duration that length at the mode's speed.
     */
    private static JsonElement route(String mode, Map<String, String> query) {
        double speed = "driving".equals(mode) ? 9.0 : "riding".equals(mode) ? 4.0 : "transit".equals(mode) ? 5.5 : 0;
        String[] from = String.valueOf(query.get("origin")).split(",");
        String[] to = String.valueOf(query.get("destination")).split(",");
        if (speed == 0 || from.length != 2 || to.length != 2) {
            return Store.obj("status", "2", "message", "参数错误", "result", new JsonObject());
        }
        double[] p;
        try {
            p = new double[]{Double.parseDouble(from[0]), Double.parseDouble(from[1]), Double.parseDouble(to[0]), Double.parseDouble(to[1])};
        } catch (NumberFormatException e) {
            return Store.obj("status", "2", "message", "参数错误", "result", new JsonObject());
        }
        long metres = Math.round(Store.distance(p[0], p[1], p[2], p[3]) * 1.3);
        JsonArray routes = new JsonArray();
        routes.add(Store.obj("distance", metres, "duration", Math.round(metres / speed)));
        return Store.obj("status", "0", "message", "成功", "result", Store.obj(
                "origin", Store.obj("lat", p[0], "lng", p[1]), "destination", Store.obj("lat", p[2], "lng", p[3]), "routes", routes));
    }

    /** Turns the seed's server-relative links ("@/files/...") into links to this server as the request named it. */
    static JsonElement withHost(JsonElement e, String host) {
        if (e.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                out.add(f.getKey(), withHost(f.getValue(), host));
            }
            return out;
        } else if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement item : e.getAsJsonArray()) {
                out.add(withHost(item, host));
            }
            return out;
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            return new JsonPrimitive(withHost(e.getAsString(), host));
        }
        return e;
    }

    static String withHost(String s, String host) {
        return s.replace("@/files/", "http://" + (host == null ? "127.0.0.1" : host) + "/files/");
    }

    static Map<String, String> form(String raw) throws IOException {
        Map<String, String> out = new HashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                // A repeated key (checkboxes) keeps all its values, comma-joined.
                out.merge(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"), (a, b) -> a + "," + b);
            }
        }
        return out;
    }

    private static byte[] body(HttpExchange ex) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A plain image of one colour, which the name picks, so that different things look different. */
    static byte[] png(String name, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}

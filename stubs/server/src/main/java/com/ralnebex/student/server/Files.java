package com.ralnebex.student.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.ralnebex.student.server.Store.n;
import static com.ralnebex.student.server.Store.obj;
import static com.ralnebex.student.server.Store.s;

/**
 * What the answers link to: images (one plain colour each), uploaded avatars, knowledge files, the
 * web pages (policies, guide, class pages, the review form and its POST /review), and lesson audio.
 */
final class Files {
    private final Store store;
    private final Api api;

    Files(Store store, Api api) {
        this.store = store;
        this.api = api;
    }

    void serve(HttpExchange ex, String path, Map<String, String> query, String host, byte[] body) throws IOException {
        String[] parts = path.split("/");
        String name = parts[parts.length - 1];
        if (path.startsWith("/files/img/") && name.endsWith(".png")) {
            boolean small = name.startsWith("avatar") || name.startsWith("logo") || name.startsWith("icon");
            StandInServer.send(ex, 200, "image/png", StandInServer.png(name, small ? 96 : 240, small ? 96 : 160));
        } else if (path.startsWith("/files/avatar/") && store.uploads.containsKey(name)) {
            StandInServer.send(ex, 200, "image/png", store.uploads.get(name));
        } else if (path.startsWith("/files/doc/") && parts.length == 5 && knowledgeFile(parts[3]) != null) {
            JsonObject k = knowledgeFile(parts[3]);
            String text = s(k, "title") + "\n\n" + s(k, "content").replaceAll("<[^>]+>", "") + "\n\n" + s(k, "author") + " / " + s(k, "source");
            StandInServer.send(ex, 200, "text/plain; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/files/media/") && name.endsWith(".wav") && lesson(name.replace(".wav", "")) != null) {
            StandInServer.send(ex, 200, "audio/wav", silence(n(lesson(name.replace(".wav", "")), "duration")));
        } else if (path.startsWith("/files/web/class/")) {
            html(ex, host, classPage(name.replace(".html", "")));
        } else if (path.startsWith("/files/web/dianping.html") || path.startsWith("/h5/")) {
            html(ex, host, reviewForm(query));
        } else if (path.equals("/review") && "POST".equals(ex.getRequestMethod())) {
            html(ex, host, review(StandInServer.form(new String(body, StandardCharsets.UTF_8))));
        } else if (path.startsWith("/files/web/") && store.seed.getAsJsonObject("pages").has(name.replace(".html", ""))) {
            JsonObject page = store.seed.getAsJsonObject("pages").getAsJsonObject(name.replace(".html", ""));
            html(ex, host, new String[]{s(page, "title"), s(page, "body")});
        } else {
            StandInServer.send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private void html(HttpExchange ex, String host, String[] page) throws IOException {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + page[0] + "</title></head><body><h3>" + page[0] + "</h3>" + page[1] + "</body></html>";
        StandInServer.send(ex, 200, "text/html; charset=UTF-8", StandInServer.withHost(html, host).getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject knowledgeFile(String fileId) {
        for (JsonObject k : store.list("knowledge")) {
            if (store.find(Store.objects(k.getAsJsonArray("files")), "id", fileId) != null) {
                return k;
            }
        }
        return null;
    }

    private JsonObject lesson(String id) {
        for (JsonObject c : store.online("courses")) {
            JsonObject l = store.find(Store.objects(c.getAsJsonArray("lessons")), "id", id);
            if (l != null) {
                return l;
            }
        }
        return null;
    }

    /** A silent 8 kHz, 8-bit mono WAV of the given length. */
    private static byte[] silence(int seconds) {
        int size = Math.max(1, seconds) * 8000;
        ByteArrayOutputStream out = new ByteArrayOutputStream(size + 44);
        out.write("RIFF".getBytes(StandardCharsets.US_ASCII), 0, 4);
        le(out, 36 + size, 4);
        out.write("WAVEfmt ".getBytes(StandardCharsets.US_ASCII), 0, 8);
        le(out, 16, 4);
        le(out, 1, 2);
        le(out, 1, 2);
        le(out, 8000, 4);
        le(out, 8000, 4);
        le(out, 1, 2);
        le(out, 8, 2);
        out.write("data".getBytes(StandardCharsets.US_ASCII), 0, 4);
        le(out, size, 4);
        for (int i = 0; i < size; i++) {
            out.write(128);
        }
        return out.toByteArray();
    }

    private static void le(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write((value >> (8 * i)) & 0xff);
        }
    }

    /** The companies that teach a subject (or a category's subjects), per city. */
    private String[] classPage(String ename) {
        JsonObject subject = store.subject(ename);
        StringBuilder sb = new StringBuilder("<ul>");
        for (JsonObject c : store.list("companies")) {
            if (api.teaches(c, ename)) {
                JsonObject city = store.city(s(c, "city"));
                sb.append("<li>").append(s(city, "name")).append(" · ").append(s(c, "name")).append("：").append(s(c, "maintitle")).append("</li>");
            }
        }
        return new String[]{subject != null ? s(subject, "name") : ename, sb.append("</ul>").toString()};
    }

    /**
     * The review form. guid (from AddEvaluate) names a review session, pjid a review to add to,
     * userlogin the passport; without either the user's orders decide which courses can be rated.
     */
    private String[] reviewForm(Map<String, String> q) {
        JsonObject session = store.reviewSessions.get(q.get("guid"));
        JsonObject user = session != null ? store.users.get(s(session, "user")) : store.user(q.get("userlogin"));
        if (user == null) {
            return new String[]{"点评", "<p>请先登录后再点评。</p>"};
        }
        StringBuilder sb = new StringBuilder("<form method=\"post\" action=\"/review\">");
        for (String key : new String[]{"guid", "pjid", "userlogin"}) {
            sb.append("<input type=\"hidden\" name=\"").append(key).append("\" value=\"").append(q.get(key) == null ? "" : q.get(key)).append("\">");
        }
        if (q.get("pjid") == null || q.get("pjid").isEmpty()) {
            sb.append("<p>课程 <select name=\"course\">");
            for (JsonObject o : api.ordersOf(user)) {
                JsonObject course = store.course(s(o, "course"));
                if (session == null || s(session, "ordercode").isEmpty() || s(session, "ordercode").equals(s(o, "ordercode"))) {
                    sb.append("<option value=\"").append(s(o, "ordercode")).append("\">").append(s(course, "name")).append("</option>");
                }
            }
            sb.append("</select></p><p>评分 <select name=\"star\">");
            for (int i = 5; i >= 1; i--) {
                sb.append("<option>").append(i).append("</option>");
            }
            sb.append("</select></p><p>");
            for (JsonObject label : store.list("commentLabels")) {
                sb.append("<label><input type=\"checkbox\" name=\"label\" value=\"").append(s(label, "code")).append("\">").append(s(label, "name")).append("</label> ");
            }
            sb.append("</p>");
        }
        sb.append("<p><textarea name=\"content\" rows=\"5\" cols=\"30\"></textarea></p><p><button type=\"submit\">提交点评</button></p></form>");
        return new String[]{q.get("pjid") == null || q.get("pjid").isEmpty() ? "点评" : "完善评价", sb.toString()};
    }

    private String[] review(Map<String, String> f) {
        JsonObject session = store.reviewSessions.get(f.get("guid"));
        JsonObject user = session != null ? store.users.get(s(session, "user")) : store.user(f.get("userlogin"));
        String content = f.get("content") == null ? "" : f.get("content").trim();
        if (user == null || content.isEmpty()) {
            return new String[]{"点评", "<p>" + (user == null ? "请先登录后再点评。" : "请填写点评内容。") + "</p>"};
        }
        if (f.get("pjid") != null && !f.get("pjid").isEmpty()) {
            JsonObject c = store.find(store.comments, "id", f.get("pjid"));
            if (c == null || !s(c, "userid").equals(s(user, "userid"))) {
                return new String[]{"完善评价", "<p>没有找到这条点评。</p>"};
            }
            c.addProperty("content", s(c, "content") + "\n追评：" + content);
            return new String[]{"完善评价", "<p>追评已提交。</p>"};
        }
        JsonObject order = store.find(api.ordersOf(user), "ordercode", f.get("course"));
        if (order == null) {
            return new String[]{"点评", "<p>只能点评您咨询或报名过的课程。</p>"};
        }
        int star = Math.max(1, Math.min(5, f.get("star") == null ? 5 : Integer.parseInt(f.get("star"))));
        JsonObject course = store.course(s(order, "course"));
        List<String> labels = new ArrayList<>();
        List<String> chosen = Arrays.asList(String.valueOf(f.get("label")).split(","));
        for (JsonObject label : store.list("commentLabels")) {
            if (chosen.contains(s(label, "code"))) {
                labels.add(s(label, "code"));
            }
        }
        int id = store.next();
        String now = Store.now();
        store.comments.add(0, obj("id", id, "com", n(course, "com"), "course", n(course, "id"), "user", s(user, "nickname"),
                "userid", s(user, "userid"), "ordercode", s(order, "ordercode"), "dt", now, "content", content, "star", star,
                "stars", Store.json(Arrays.asList(star * 10, star * 10, star * 10, star * 10)), "labels", Store.json(labels),
                "images", 0, "good", 0, "explain", ""));
        if (!order.has("comments")) {
            order.add("comments", new JsonArray());
        }
        order.getAsJsonArray("comments").add(obj("id", String.valueOf(id), "dt", now));
        return new String[]{"点评", "<p>点评已提交，谢谢！</p><p><a href=\"javascript:window.android&&android.closeBrowser()\">返回</a></p>"};
    }
}

package com.ralnebex.student.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The stand-in server's state, in memory: the seed (seed.json on the class path) and what the calls
 * change (accounts, sessions, codes, favourites, orders, refunds, courtesies, counters, reviews).
 */
final class Store {
    static final long DAY = 24L * 3600 * 1000;

    final JsonObject seed;
    final SecureRandom random = new SecureRandom();
    /** userid → account; guests have a device id and no phone. */
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    final Map<String, String> passports = new HashMap<>();
    final Map<String, Long> passportExpiry = new HashMap<>();
    /** online-course authentication token → userid */
    final Map<String, String> tokens = new HashMap<>();
    /** phone → {code, time sent} */
    final Map<String, String[]> smsCodes = new HashMap<>();
    /** userid|email → code */
    final Map<String, String> emailCodes = new HashMap<>();
    /** passports that proved their old password or phone, so they may bind a new phone */
    final Set<String> phoneChangeAllowed = new HashSet<>();
    final List<JsonObject> orders = new ArrayList<>();
    final List<JsonObject> collects = new ArrayList<>();
    final List<JsonObject> courtesies = new ArrayList<>();
    final List<JsonObject> onlineOrders = new ArrayList<>();
    final List<JsonObject> comments = new ArrayList<>();
    final List<JsonObject> forms = new ArrayList<>();
    final List<JsonObject> visits = new ArrayList<>();
    final Map<String, JsonObject> reviewSessions = new HashMap<>();
    final Map<String, Integer> counters = new HashMap<>();
    final Map<String, Integer> hotwords = new LinkedHashMap<>();
    final Map<String, Integer> watchPos = new HashMap<>();
    final Map<String, Integer> headlineReads = new HashMap<>();
    final Set<String> readMessages = new HashSet<>();
    final Set<String> priceViewers = new HashSet<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    private int serial = 1000;

    Store() {
        try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
            seed = new JsonParser().parse(in).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("seed.json", e);
        }
        for (JsonObject u : list("users")) {
            JsonObject user = u.deepCopy();
            user.addProperty("photo", "@/files/img/avatar" + s(u, "userid") + ".png");
            users.put(s(u, "userid"), user);
        }
        for (JsonObject o : list("orders")) {
            orders.add(o.deepCopy());
        }
        for (JsonObject c : list("comments")) {
            comments.add(c.deepCopy());
        }
        for (JsonObject c : list("courtesies")) {
            JsonObject courtesy = c.deepCopy();
            courtesy.addProperty("keyId", ++serial);
            courtesies.add(courtesy);
        }
        for (JsonObject o : list("onlineOrders")) {
            onlineOrders.add(o.deepCopy());
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("hotwords").entrySet()) {
            hotwords.put(e.getKey(), e.getValue().getAsInt());
        }
    }

    int next() {
        return ++serial;
    }

    String code(int digits) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    // ---- seed lookups ----

    List<JsonObject> list(String name) {
        return objects(seed.getAsJsonArray(name));
    }

    List<JsonObject> online(String name) {
        return objects(seed.getAsJsonObject("online").getAsJsonArray(name));
    }

    static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> out = new ArrayList<>();
        if (array != null) {
            for (JsonElement e : array) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    JsonObject find(List<JsonObject> items, String key, Object value) {
        if (value == null) {
            return null;
        }
        for (JsonObject o : items) {
            if (o.has(key) && s(o, key).equals(String.valueOf(value))) {
                return o;
            }
        }
        return null;
    }

    List<JsonObject> where(List<JsonObject> items, String key, Object value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : items) {
            if (value != null && o.has(key) && s(o, key).equals(String.valueOf(value))) {
                out.add(o);
            }
        }
        return out;
    }

    JsonObject company(Object idOrEname) {
        JsonObject c = find(list("companies"), "ename", idOrEname);
        return c != null ? c : find(list("companies"), "id", idOrEname);
    }

    JsonObject course(Object id) {
        return find(list("courses"), "id", id);
    }

    JsonObject city(String ename) {
        JsonObject c = find(list("cities"), "ename", ename);
        return c != null ? c : find(list("cities"), "name", ename);
    }

    /** Every subject (second level of the class tree), each with its category's name and ename. */
    List<JsonObject> subjects() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject category : list("classes")) {
            for (JsonObject subject : objects(category.getAsJsonArray("child"))) {
                JsonObject s = subject.deepCopy();
                s.addProperty("category", s(category, "ename"));
                s.addProperty("categoryname", s(category, "name"));
                out.add(s);
            }
        }
        return out;
    }

    JsonObject subject(String enameOrCode) {
        for (JsonObject s : subjects()) {
            if (s(s, "ename").equals(enameOrCode) || s(s, "code").equals(enameOrCode)) {
                return s;
            }
        }
        return null;
    }

    /** The parameter (third level) by ename, with its subject's ename. */
    JsonObject param(String ename) {
        for (JsonObject s : subjects()) {
            for (JsonObject p : objects(s.getAsJsonArray("params"))) {
                if (s(p, "ename").equals(ename)) {
                    JsonObject out = p.deepCopy();
                    out.addProperty("subject", s(s, "ename"));
                    return out;
                }
            }
        }
        return null;
    }

    // ---- accounts ----

    JsonObject user(String passport) {
        if (passport == null || !passports.containsKey(passport)) {
            return null;
        }
        return users.get(passports.get(passport));
    }

    JsonObject userByToken(String token) {
        return token == null ? null : users.get(tokens.get(token));
    }

    JsonObject userByPhone(String phone) {
        return phone == null ? null : find(new ArrayList<>(users.values()), "phone", phone);
    }

    JsonObject newUser(String phone, String deviceid) {
        String id = String.valueOf(next());
        JsonObject u = obj("userid", id, "phone", phone, "deviceid", deviceid, "password", "",
                "nickname", phone != null ? "学员" + phone.substring(phone.length() - 4) : "游客" + id,
                "realname", "", "sex", "", "mailbox", "", "sign", "", "subjects", "", "photo", "", "created", now());
        users.put(id, u);
        return u;
    }

    String login(JsonObject user) {
        String passport = md5(s(user, "userid") + "#" + System.nanoTime() + "#" + random.nextLong());
        passports.put(passport, s(user, "userid"));
        passportExpiry.put(passport, System.currentTimeMillis() + 30 * DAY);
        return passport;
    }

    void remove(JsonObject user) {
        String id = s(user, "userid");
        users.remove(id);
        passports.values().removeIf(id::equals);
        tokens.values().removeIf(id::equals);
    }

    /** Keeps a fresh code for the phone and "sends" it by printing it. */
    String sendSms(String phone) {
        String code = code(4);
        smsCodes.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis())});
        System.out.println("[stand-in SMS] to " + phone + ": code " + code);
        return code;
    }

    /** Whether code is the one sent to the phone in the last ten minutes. */
    boolean smsValid(String phone, String code) {
        String[] sent = phone == null ? null : smsCodes.get(phone);
        return sent != null && sent[0].equals(code)
                && System.currentTimeMillis() - Long.parseLong(sent[1]) < 10 * 60 * 1000;
    }

    // ---- values ----

    static String now() {
        return date(System.currentTimeMillis());
    }

    static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    static long millis(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(date).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Metres between two points (haversine). */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int n(JsonObject o, String key) {
        try {
            return (int) Math.round(Double.parseDouble(s(o, key)));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double d(JsonObject o, String key) {
        try {
            return Double.parseDouble(s(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean b(JsonObject o, String key) {
        return "true".equals(s(o, key)) || "1".equals(s(o, key));
    }

    /** A JSON object from key, value pairs; null values are left out. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            JsonElement v = json(kv[i + 1]);
            if (!v.isJsonNull()) {
                o.add((String) kv[i], v);
            }
        }
        return o;
    }

    static JsonElement json(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        } else if (v instanceof JsonElement) {
            return (JsonElement) v;
        } else if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        } else if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        } else if (v instanceof Iterable) {
            JsonArray a = new JsonArray();
            for (Object item : (Iterable<?>) v) {
                a.add(json(item));
            }
            return a;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    static List<String> strings(JsonObject o, String key) {
        List<String> out = new ArrayList<>();
        JsonElement e = o.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                out.add(item.getAsString());
            }
        }
        return out;
    }

    /** One page of items; page 0 and 1 are both the first page, a null size means all. */
    static <T> List<T> page(List<T> items, Integer size, Integer page) {
        if (size == null || size <= 0) {
            return items;
        }
        int from = Math.max(0, (page == null ? 1 : Math.max(1, page)) - 1) * size;
        return from >= items.size() ? new ArrayList<T>() : new ArrayList<>(items.subList(from, Math.min(items.size(), from + size)));
    }

    static int pages(int count, Integer size) {
        return size == null || size <= 0 ? 1 : (count + size - 1) / size;
    }
}

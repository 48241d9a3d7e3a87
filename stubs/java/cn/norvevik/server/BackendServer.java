package cn.norvevik.server;

import cn.norvevik.juewei.util.CryptoUtil;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the app's own backend (the "AppInterfaceServer" and "JW_APPInterfaceServer" roots),
 * which is not available here: a JDK HTTP server keeping everything in memory. It reads the
 * request JSON from the query parameter "param" by reversing CryptoUtil, answers the paths that
 * the app calls with the fields its response classes read (ret 1 = success), stores uploaded
 * images and serves them under /img/. The app finds it through the system property
 * "juewei.server" (e.g. http://127.0.0.1:PORT). Start: {@link #start(int)} or main(port).
 */
public class BackendServer {

    private static final String KEY = "CHANGEME";
    private static final Gson gson = new GsonBuilder().create();
    private static BackendServer running;

    private HttpServer http;
    private final Random random = new Random();
    private int nextId = 100;
    /** Notification nodes: a conversation gets the next one when queued or joined by a new one. */
    private int node = 0;
    /** Copy of the app's level table (R.array.level_scores / level_names, res/values): LV1 up. */
    static final int[] LEVEL_SCORES = { 0, 50, 100, 200, 400, 700, 1100, 1600, 2200, 3000, 4000, 5500, 7500 };
    static final String[] LEVEL_NAMES = { "吃货新手", "小吃货", "吃货", "大吃货", "老饕", "美食家", "品鉴师", "美食达人", "美食评论家", "名厨",
            "大厨", "厨神", "食神" };

    final Map<Integer, Map<String, Object>> users = new LinkedHashMap<>();
    /** phone -> identify code sent; phones whose code was validated. */
    final Map<String, String> codes = new HashMap<>();
    final Set<String> verified = new TreeSet<>();
    /** "follower>followee" -> time */
    final Map<String, Integer> follows = new LinkedHashMap<>();
    /** "uid:labelId", "uid:location" */
    final Set<String> labelFollows = new TreeSet<>();
    final Set<String> placeFollows = new TreeSet<>();
    /** "uid:type:productId" -> time */
    final Map<String, Integer> likes = new LinkedHashMap<>();
    /** "uid:destinateId:commentId" */
    final Set<String> agrees = new TreeSet<>();
    /** products by "type:id": type 1 street, 2 show. */
    final Map<String, Map<String, Object>> products = new LinkedHashMap<>();
    final List<Map<String, Object>> comments = new ArrayList<>();
    /** Conversations waiting per user (each carries its "node" and "to"). */
    final List<Map<String, Object>> notices = new ArrayList<>();
    final List<Map<String, Object>> records = new ArrayList<>();
    final List<Map<String, Object>> wants = new ArrayList<>();
    final List<Map<String, Object>> photos = new ArrayList<>();
    final List<Map<String, Object>> places = new ArrayList<>();
    final List<Map<String, Object>> labels = new ArrayList<>();
    final List<Map<String, Object>> watermarks = new ArrayList<>();
    final List<Map<String, Object>> promotions = new ArrayList<>();
    final List<Map<String, Object>> periodicals = new ArrayList<>();
    final List<Map<String, Object>> feedback = new ArrayList<>();
    final Map<String, Integer> counters = new HashMap<>();
    final Map<String, byte[]> images = new ConcurrentHashMap<>();
    Map<String, Object> upgrade;
    /** The start image (cover), shown by the app between its start and end time. */
    Map<String, Object> startImage;

    /** Starts the server on 127.0.0.1 (port 0 = a free one) and returns its port. */
    public static synchronized int start(int port) throws Exception {
        if (running != null) {
            return running.http.getAddress().getPort();
        }
        BackendServer s = new BackendServer();
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.base = "http://127.0.0.1:" + s.http.getAddress().getPort() + "/AppInterfaceServer";
        s.seed();
        s.http.createContext("/", ex -> s.handle(ex));
        cn.norvevik.stub.OutsideServices.mount(s.http);
        s.http.start();
        running = s;
        return s.http.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running = null;
        }
    }

    /** The identify code last sent to a phone (the SMS the user would read), or null. */
    public static synchronized String sentCode(String phone) {
        return running == null ? null : running.codes.get(phone);
    }

    /** Publishes a new app version (its package served under /img/) that checkversion and apns offer to older clients. */
    public static synchronized void release(int appVer, String remark, byte[] apk) {
        running.images.put("app" + appVer + ".apk", apk);
        running.upgrade = row("appVer", appVer, "url", running.base + "/img/app" + appVer + ".apk", "remark", remark);
    }

    /** The feedback kept so far (userId, content). */
    public static synchronized List<Map<String, Object>> feedback() {
        return new ArrayList<>(running.feedback);
    }

    /** Address of this server's main root; image URLs start with it. */
    private String base;

    static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private void seed() {
        String[] labelNames = { "川菜", "粤菜", "小吃", "甜品", "火锅" };
        for (int i = 0; i < labelNames.length; i++) {
            labels.add(row("id", String.valueOf(i + 1), "name", labelNames[i], "status", "1", "postion", i));
        }
        counters.put("labelVer", 1);
        for (int i = 1; i <= 3; i++) {
            watermarks.add(row("id", String.valueOf(i), "name", "水印" + i, "imagePath", image("/img/seed" + i + ".png"), "position", i));
        }
        counters.put("watermarkedVer", 1);
        Map<String, Object> chef = newUser(0, null, null, null);
        chef.put("nickname", "美食街");
        addPoint(chef, 500);
        chef.put("signature", "街上的好吃的");
        String[] foods = { "麻婆豆腐", "叉烧包", "臭豆腐" };
        // The cook's interests (labels), which the street cover shows by name.
        for (String l : new String[] { "1", "2", "3" }) {
            labelFollows.add(chef.get("id") + ":" + l);
        }
        // A food sold in shops: its detail opens the map with the shops of its keyword near the user.
        Map<String, Object> shops = product(1, chef, "卤鸭脖", pics(image("/img/street3.png")));
        shops.putAll(row("price", 12.0, "url", "", "keyword", "鸭脖", "created", now(), "productType", 4, "point", 5));
        for (int i = 0; i < foods.length; i++) {
            Map<String, Object> p = product(1, chef, foods[i], pics(image("/img/street" + i + ".png")));
            p.put("price", 10.0 + i);
            p.put("url", "");
            p.put("keyword", foods[i]);
            p.put("created", now());
            p.put("productType", 1);
            p.put("point", 30 - 10 * i);
        }
        places.add(row("province", "广东", "city", "深圳", "location", "深圳湾", "address", "南山区", "longitude", 113.95, "latitude", 22.52));
        promotions.add(row("id", 1, "startTime", now() - 86400, "endTime", now() + 30 * 86400, "title", "试吃", "content", "新店试吃",
                "imagePath", image("/img/card.png"), "province", "广东", "city", "深圳", "area", "南山"));
        promotions.add(row("id", 2, "startTime", now() - 60 * 86400, "endTime", now() - 30 * 86400, "title", "春节", "content", "已结束",
                "imagePath", image("/img/card.png"), "province", "广东", "city", "深圳", "area", "南山"));
        startImage = row("id", "1", "imagePath", image("/img/start.png"), "startTime", now() - 86400, "endTime", now() + 30 * 86400);
        Map<String, Object> page = row("id", "1", "productId", "1", "pageNo", "1", "desc", "第一页", "pics", pics(image("/img/page1.png")));
        periodicals.add(row("id", "1", "userId", chef.get("id").toString(), "name", "美食周刊", "nickname", "美食街", "lever", "1",
                "levelName", "", "coverImage", image("/img/cover1.png"), "publishTime", now(), "_pages", list(page)));
    }

    /** A plain coloured picture stored like an upload (seed data); returns its URL. */
    private String image(String path) {
        try {
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int i = 0; i < 64; i++) {
                img.setRGB(i % 8, i / 8, path.hashCode());
            }
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(img, "png", bos);
            images.put(path.substring(path.lastIndexOf('/') + 1), bos.toByteArray());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return base + path;
    }

    static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    static List<Object> list(Object... items) {
        List<Object> l = new ArrayList<>();
        for (Object o : items) {
            l.add(o);
        }
        return l;
    }

    private List<Object> pics(String... paths) {
        List<Object> l = new ArrayList<>();
        for (String p : paths) {
            l.add(row("imagePath", p));
        }
        return l;
    }

    private Map<String, Object> newUser(int loginType, String phone, String password, String uniqueKey) {
        int id = ++nextId;
        Map<String, Object> u = row("id", id, "portrait", "", "nickname", "用户" + id, "sex", 0, "level", 1, "levelName", LEVEL_NAMES[0],
                "point", 0, "birthday", "", "signature", "", "province", "", "city", "", "cardNo", String.format("%08d", id), "uniqueKey", uniqueKey,
                "_loginType", loginType, "_phone", phone, "_password", password, "_created", now());
        users.put(id, u);
        recommend(u);
        return u;
    }

    /** Queues a friend recommendation (type 6) for a new user: up to 5 users it doesn't follow yet, highest points first. */
    private void recommend(Map<String, Object> u) {
        List<Map<String, Object>> top = new ArrayList<>(users.values());
        top.removeIf(o -> o == u || follows.containsKey(u.get("id") + ">" + o.get("id")));
        top.sort(Comparator.comparing(o -> -(Integer) o.get("point")));
        List<Object> friends = new ArrayList<>();
        for (Map<String, Object> o : top.subList(0, Math.min(5, top.size()))) {
            friends.add(row("id", o.get("id"), "nickname", o.get("nickname"), "portrait", o.get("portrait"), "level", o.get("level"),
                    "levelName", o.get("levelName"), "isAttended", 0));
        }
        if (!friends.isEmpty()) {
            notify((Integer) u.get("id"), 6, null, row("friends", friends, "content", "为你推荐了" + friends.size() + "位美食好友"));
        }
    }

    private Map<String, Object> product(int type, Map<String, Object> owner, String desc, List<Object> pics) {
        int id = ++nextId;
        Map<String, Object> p = row("id", id, "name", desc, "userId", owner.get("id"), "nickname", owner.get("nickname"),
                "level", owner.get("level"), "levelName", owner.get("levelName"), "portrait", owner.get("portrait"), "point", 0,
                "desc", desc, "pics", pics, "likeSum", 0, "commentSum", 0, "_type", type);
        products.put(type + ":" + id, p);
        return p;
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            path = path.substring(path.indexOf('/', 1));
            byte[] out;
            String type = "application/json; charset=UTF-8";
            if (path.startsWith("/img/")) {
                out = path.startsWith("/img/m_") && images.containsKey(path.substring(7)) ? smaller(images.get(path.substring(7)))
                        : images.get(path.substring(5));
                type = "image/png";
            } else {
                String q = ex.getRequestURI().getRawQuery();
                String param = null;
                for (String kv : q == null ? new String[0] : q.split("&")) {
                    if (kv.startsWith("param=")) {
                        param = URLDecoder.decode(kv.substring(6), "UTF-8");
                    }
                }
                JsonObject req = param == null || param.isEmpty() ? new JsonObject()
                        : JsonParser.parseString(CryptoUtil.decrypt(param, KEY)).getAsJsonObject();
                List<byte[]> files = parts(ex.getRequestHeaders().getFirst("Content-Type"), readAll(ex.getRequestBody()));
                Map<String, Object> res;
                synchronized (this) {
                    res = answer(path, req, files);
                }
                out = res == null ? null : gson.toJson(res).getBytes(StandardCharsets.UTF_8);
            }
            if (out == null) {
                ex.sendResponseHeaders(404, -1);
            } else {
                ex.getResponseHeaders().set("Content-Type", type);
                ex.sendResponseHeaders(200, out.length);
                OutputStream os = ex.getResponseBody();
                os.write(out);
                os.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    /** A stored picture at half its width and height (its m_ copy), as PNG. */
    private static byte[] smaller(byte[] picture) throws Exception {
        java.awt.image.BufferedImage img = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(picture));
        java.awt.image.BufferedImage small = new java.awt.image.BufferedImage(Math.max(1, img.getWidth() / 2),
                Math.max(1, img.getHeight() / 2), java.awt.image.BufferedImage.TYPE_INT_RGB);
        small.getGraphics().drawImage(img, 0, 0, small.getWidth(), small.getHeight(), null);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(small, "png", bos);
        return bos.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0;) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    /** File contents of a multipart body (names may be unquoted, the final CRLF may be missing). */
    static List<byte[]> parts(String contentType, byte[] body) {
        List<byte[]> files = new ArrayList<>();
        if (contentType == null || !contentType.contains("boundary=") || body.length == 0) {
            return files;
        }
        String delim = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).trim();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(delim))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.substring(0, head).contains("filename=")) {
                continue;
            }
            String data = part.substring(head + 4);
            if (data.endsWith("\r\n")) {
                data = data.substring(0, data.length() - 2);
            }
            files.add(data.getBytes(StandardCharsets.ISO_8859_1));
        }
        return files;
    }

    private List<Object> store(List<byte[]> files) {
        List<Object> pics = new ArrayList<>();
        for (byte[] f : files) {
            String name = "u" + (++nextId) + ".png";
            images.put(name, f);
            pics.add(row("imagePath", base + "/img/" + name));
        }
        return pics;
    }

    // ---------------------------------------------------------------- helpers

    static int i(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? (int) o.get(k).getAsDouble() : 0;
    }

    static String s(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = row(kv);
        m.put("ret", 1);
        return m;
    }

    static Map<String, Object> ret(int ret) {
        return row("ret", ret);
    }

    /** The public fields of a row (internal ones start with "_"). */
    static Map<String, Object> pub(Map<String, Object> r) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : r.entrySet()) {
            if (!e.getKey().startsWith("_")) {
                m.put(e.getKey(), e.getValue());
            }
        }
        return m;
    }

    private String joined(Iterable<String> keys, String prefix, int part) {
        StringBuilder sb = new StringBuilder();
        for (String k : keys) {
            if (k.startsWith(prefix)) {
                sb.append(sb.length() == 0 ? "" : ",").append(k.substring(prefix.length()).split(":")[part]);
            }
        }
        return sb.toString();
    }

    private String follows(int uid) {
        return joined(follows.keySet(), uid + ">", 0);
    }

    private int count(Iterable<String> keys, String part, boolean prefix) {
        int n = 0;
        for (String k : keys) {
            if (prefix ? k.startsWith(part) : k.endsWith(part)) {
                n++;
            }
        }
        return n;
    }

    /** Agrees (of one user, or of anyone when null) on the comments of a user. */
    private int agreed(Integer from, int to) {
        int n = 0;
        for (String k : agrees) {
            String[] p = k.split(":");
            n += (from == null || p[0].equals(from.toString())) && p[1].equals(String.valueOf(to)) ? 1 : 0;
        }
        return n;
    }

    private void addPoint(Map<String, Object> u, int points) {
        int p = (Integer) u.get("point") + points;
        u.put("point", p);
        int level = 0;
        while (level < LEVEL_SCORES.length && p >= LEVEL_SCORES[level]) {
            level++;
        }
        u.put("level", level);
        u.put("levelName", LEVEL_NAMES[level - 1]);
    }

    private Map<String, Object> summary(Map<String, Object> u, int viewer) {
        int id = (Integer) u.get("id");
        int status = (follows.containsKey(viewer + ">" + id) ? 1 : 0) + (follows.containsKey(id + ">" + viewer) ? 2 : 0);
        return row("id", id, "nickname", u.get("nickname"), "portrait", u.get("portrait"), "status", status, "level",
                u.get("level"), "levelName", u.get("levelName"), "created", u.get("_created"));
    }

    /**
     * Queues a conversation for a user, one per correspondent and type: a new one joins the waiting one (its letters
     * added, its unread count the number not yet delivered); notifylist, regist and push deliver it once.
     */
    @SuppressWarnings("unchecked")
    private void notify(int to, int type, Map<String, Object> from, Map<String, Object> extra) {
        if (from != null && to == (Integer) from.get("id")) {
            return;
        }
        for (Map<String, Object> c : notices) {
            if (from != null && (Integer) c.get("_to") == to && (Integer) c.get("type") == type && from.get("id").equals(c.get("sourceIds"))) {
                if (c.get("messages") != null) {
                    ((List<Object>) c.get("messages")).addAll((List<Object>) extra.remove("messages"));
                }
                c.putAll(extra);
                c.putAll(row("updatetime", now(), "unreadNum", String.valueOf(Integer.parseInt((String) c.get("unreadNum")) + 1), "_node", ++node));
                return;
            }
        }
        Map<String, Object> c = row("id", ++nextId, "userId", to, "type", type, "updatetime", now(), "unreadNum", "1",
                "content", "", "_to", to, "_node", ++node);
        if (from != null) {
            c.putAll(row("sourceIds", from.get("id"), "nickname", from.get("nickname"), "portrait", from.get("portrait"),
                    "level", from.get("level")));
        }
        c.putAll(extra);
        notices.add(c);
    }

    private List<Object> deliver(int uid, int timeNode) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : new ArrayList<>(notices)) {
            if ((Integer) c.get("_to") == uid && (Integer) c.get("_node") > timeNode) {
                out.add(pub(c));
                notices.remove(c);
            }
        }
        return out;
    }

    private Map<String, Object> record(int type, Map<String, Object> owner, Map<String, Object> product, Map<String, Object> comment) {
        Map<String, Object> happy = row("id", product.get("id"), "name", product.get("name"), "desc", product.get("desc"),
                "imagePath", ((Map<?, ?>) ((List<?>) product.get("pics")).get(0)).get("imagePath"),
                "productType", product.get("_type"), "labels", product.get("labels"), "location", product.get("location"),
                "nickname", product.get("nickname"));
        Map<String, Object> r = row("type", type, "id", ++nextId, "created", now(), "_user", owner.get("id"), "_product", product);
        r.put(type == 1 ? "product" : type == 2 ? "like" : "comment", type == 3 ? comment : happy);
        records.add(0, r);
        return r;
    }

    /** A page of a user's records, their products with the products' current counts. */
    @SuppressWarnings("unchecked")
    private List<Object> times(int uid, int after) {
        for (Map<String, Object> r : mine(records, uid)) {
            Map<String, Object> happy = (Map<String, Object>) r.get((Integer) r.get("type") == 1 ? "product" : "like");
            if (happy != null) {
                happy.put("likeSum", ((Map<?, ?>) r.get("_product")).get("likeSum"));
                happy.put("commentSum", ((Map<?, ?>) r.get("_product")).get("commentSum"));
            }
        }
        return page(mine(records, uid), "id", after, 20);
    }

    private Map<String, Object> loginAnswer(Map<String, Object> u, JsonObject req) {
        int id = (Integer) u.get("id");
        if (!s(req, "macAddr").equals(u.get("_mac"))) {
            u.put("_mac", s(req, "macAddr"));
            u.put("_macTime", now());
        }
        String prefix = id + ":";
        List<Object> notifys = deliver(id, i(req, "timeNode"));
        return ok("user", pub(u), "attends", follows(id), "attendLabels", joined(labelFollows, prefix, 0),
                "attendlocations", joined(placeFollows, prefix, 0), "productStreeLikes", joined(likes.keySet(), id + ":1:", 0),
                "productShowLikes", joined(likes.keySet(), id + ":2:", 0), "notifys", notifys, "timeNode", node,
                "plusFansPointTimes", 0, "plusInvitePointTimes", 0);
    }

    private Map<String, Object> findUser(String field, Object value, int loginType) {
        for (Map<String, Object> u : users.values()) {
            if (value != null && value.equals(u.get(field)) && loginType == (Integer) u.get("_loginType")) {
                return u;
            }
        }
        return null;
    }

    private List<Object> page(List<Map<String, Object>> rows, String key, int after, int size) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> r : rows) {
            if ((after == 0 || ((Number) r.get(key)).intValue() < after) && out.size() < size) {
                out.add(pub(r));
            }
        }
        return out;
    }

    private List<Map<String, Object>> mine(List<Map<String, Object>> rows, int uid) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : rows) {
            if (Integer.valueOf(uid).equals(r.get("_user"))) {
                out.add(r);
            }
        }
        return out;
    }

    private List<Map<String, Object>> productsOf(int type) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : products.values()) {
            if ((Integer) p.get("_type") == type) {
                out.add(0, p);
            }
        }
        return out;
    }

    private Map<String, Object> topComment(int id) {
        for (Map<String, Object> c : comments) {
            if ((Integer) c.get("id") == id) {
                return c;
            }
            for (Object r : (List<?>) c.get("userComments")) {
                if ((Integer) ((Map<?, ?>) r).get("id") == id) {
                    return c;
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- paths

    @SuppressWarnings("unchecked")
    private Map<String, Object> answer(String path, JsonObject req, List<byte[]> files) throws Exception {
        int uid = i(req, "userId");
        Map<String, Object> me = users.get(uid);
        switch (path) {
        case "/member/identifyphone.do":
            return ret(findUser("_phone", s(req, "phone"), 4) != null ? 1 : 0);
        case "/member/getidentifycode.do":
            codes.put(s(req, "phone"), String.valueOf(1000 + random.nextInt(9000)));
            return ret(1);
        case "/member/validatecode.do": {
            boolean good = s(req, "identifyCode").equals(codes.get(s(req, "phone")));
            if (good) {
                verified.add(s(req, "phone"));
            }
            return ret(good ? 1 : 0);
        }
        case "/member/regist.do": {
            int loginType = i(req, "loginType");
            String phone = s(req, "loginNumber");
            Map<String, Object> u;
            if (loginType == 4) {
                u = findUser("_phone", phone, 4);
                int op = i(req, "operateType");
                if (op == 0 && (u == null || !s(req, "password").equals(u.get("_password")))) {
                    return ret(0);
                }
                if (op != 0 && !verified.remove(phone) || op == 1 && u != null || op == 2 && u == null) {
                    return ret(0);
                }
                if (op == 1) {
                    u = newUser(4, phone, s(req, "password"), null);
                    for (String k : new String[] { "nickname", "province", "city", "birthday", "signature", "portrait" }) {
                        if (!s(req, k).isEmpty()) {
                            u.put(k, s(req, k));
                        }
                    }
                    u.put("sex", i(req, "sex"));
                } else if (op == 2) {
                    u.put("_password", s(req, "password"));
                }
            } else {
                u = findUser("uniqueKey", s(req, "uniqueKey"), loginType);
                if (u == null) {
                    u = newUser(loginType, null, null, s(req, "uniqueKey"));
                    for (String k : new String[] { "nickname", "province", "city", "birthday", "signature", "portrait" }) {
                        u.put(k, s(req, k));
                    }
                    u.put("sex", i(req, "sex"));
                }
            }
            return loginAnswer(u, req);
        }
        case "/member/infoupdate.do":
            if (me == null) {
                return ret(0);
            }
            for (String k : new String[] { "nickname", "province", "city", "birthday", "signature" }) {
                me.put(k, s(req, k));
            }
            me.put("sex", i(req, "sex"));
            return ret(1);
        case "/member/update.do":
            if (me == null || files.isEmpty()) {
                return ret(0);
            }
            me.put("portrait", ((Map<String, Object>) store(files).get(0)).get("imagePath"));
            return ok("portrait", me.get("portrait"));
        case "/member/info.do": {
            if (me == null) {
                return ret(0);
            }
            Map<String, Object> info = pub(me);
            info.putAll(row("attendSum", count(follows.keySet(), uid + ">", true), "fansSum", count(follows.keySet(), ">" + uid, false), "eatLifeSum",
                    mine(records, uid).size(), "photoSum", mine(photos, uid).size(), "times", times(uid, 0),
                    "likeSum", mine(wants, uid).size(),
                    "registDay", (now() - (Integer) me.get("_created")) / 86400 + 1, "agreeSum", agreed(null, uid)));
            return ok("user", info);
        }
        case "/member/addorcancelattend.do": {
            String key = uid + ">" + i(req, "destinationId");
            if (me == null || !users.containsKey(i(req, "destinationId"))) {
                return ret(0);
            }
            if (i(req, "type") == 1) {
                if (follows.put(key, now()) == null) {
                    notify(i(req, "destinationId"), 1, me, row());
                }
            } else {
                follows.remove(key);
            }
            return ret(1);
        }
        case "/member/attendlist.do":
        case "/member/fanslist.do":
        case "/member/agreelist.do": {
            int of = i(req, "userId");
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> u : users.values()) {
                int id = (Integer) u.get("id");
                boolean in = path.contains("attend") ? follows.containsKey(of + ">" + id)
                        : path.contains("fans") ? follows.containsKey(id + ">" + of) : agreed(id, of) > 0;
                if (in) {
                    Map<String, Object> r = summary(u, i(req, "lookId") == 0 ? of : i(req, "lookId"));
                    // The user's own follows and fans lists (lookId 0) mark a mutual follow with 1.
                    if (i(req, "lookId") == 0 && !path.contains("agree")) {
                        r.put("status", (Integer) r.get("status") == 3 ? 1 : 0);
                    }
                    list.add(r);
                }
            }
            return ok("users", list);
        }
        case "/member/feedback.do":
            feedback.add(row("userId", uid, "content", s(req, "content")));
            return ret(1);
        case "/member/sendsmsinvite.do":
            return ret(1);
        case "/checkversion.do":
            return ok("upgrade", upgrade != null && (Integer) upgrade.get("appVer") > i(req, "appVer") ? upgrade : null);
        case "/member/notifylist.do":
            return ok("notifys", deliver(uid, i(req, "timeNode")), "timeNode", node);
        case "/member/readfriendspush.do":
            notices.removeIf(c -> (Integer) c.get("_to") == uid && (Integer) c.get("type") == 6);
            return ret(1);
        case "/member/sendmessage.do":
        case "/member/sendimg.do": {
            boolean img = path.endsWith("sendimg.do");
            Map<String, Object> from = img ? users.get(i(req, "sourceId")) : me;
            if (from == null || img && files.isEmpty()) {
                return ret(0);
            }
            int created = now();
            Map<String, Object> msg = row("id", ++nextId, "productId", i(req, "productId"), "productType", i(req, "productType"),
                    "type", img ? 2 : 1, "content", img ? ((Map<String, Object>) store(files).get(0)).get("imagePath")
                            : s(req, "content"), "created", created, "sourceId", from.get("id"), "desId", i(req, "destinationId"));
            if (img) {
                java.awt.image.BufferedImage pic = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(files.get(0)));
                msg.putAll(row("width", pic.getWidth(), "height", pic.getHeight()));
            }
            notify(i(req, "destinationId"), 3, from, row("messages", list(msg), "content", msg.get("content")));
            return ok("created", created);
        }
        case "/push.do": {
            List<Object> pushs = new ArrayList<>();
            if (me != null && me.get("_mac") != null && !me.get("_mac").equals(s(req, "macAddr"))
                    && (Integer) me.get("_macTime") >= i(req, "sendTime")) {
                pushs.add(row("type", 0, "content", "您的账号已在其他设备登录"));
            }
            for (Map<String, Object> c : notices) {
                if ((Integer) c.get("_to") == uid && (Integer) c.get("updatetime") >= i(req, "sendTime")) {
                    pushs.add(row("type", c.get("type"), "content", c.get("content")));
                }
            }
            return ok("sendTime", now(), "pushs", pushs);
        }
        case "/apns.do": {
            boolean newLabels = counters.get("labelVer") > i(req, "labelVer");
            boolean newMarks = counters.get("watermarkedVer") > i(req, "watermarkedVer");
            return ok("labelVer", counters.get("labelVer"), "labels", newLabels ? labels : list(), "labelDels", "",
                    "watermarkedVer", counters.get("watermarkedVer"), "watermarkeds", newMarks ? watermarks : list(),
                    "watermarkedDels", "", "gradeUrl", base + "/grade.html", "gradeVer", 1, "upgrade",
                    upgrade != null && (Integer) upgrade.get("appVer") > i(req, "appVer") ? upgrade : null, "startImg", startImage);
        }
        case "/foodshowlist.do": {
            List<Map<String, Object>> match = new ArrayList<>();
            for (Map<String, Object> p : productsOf(2)) {
                int owner = (Integer) p.get("userId");
                boolean attended = follows.containsKey(uid + ">" + owner) || placeFollows.contains(uid + ":" + p.get("location"));
                for (String l : String.valueOf(p.get("labels")).split(",")) {
                    attended |= labelFollows.contains(uid + ":" + l);
                }
                if ((i(req, "isAttend") != 1 || attended)
                        && (i(req, "labelId") == 0 || ("," + p.get("labels") + ",").contains("," + i(req, "labelId") + ","))
                        && (s(req, "city").isEmpty() || String.valueOf(p.get("_city")).startsWith(s(req, "city")))
                        && (s(req, "location").isEmpty() || s(req, "location").equals(p.get("location")))) {
                    match.add(p);
                }
            }
            List<Object> banners = new ArrayList<>();
            for (Map<String, Object> p : productsOf(2)) {
                if (banners.size() == 3 || ((List<?>) p.get("pics")).isEmpty()) {
                    continue;
                }
                banners.add(row("id", p.get("id"), "imagePath", ((Map<?, ?>) ((List<?>) p.get("pics")).get(0)).get("imagePath"),
                        "position", banners.size(), "productId", p.get("id")));
            }
            return ok("publishSum", match.size(), "banners", banners, "products", page(match, "id", i(req, "id"), 20));
        }
        case "/fooddetail.do": {
            Map<String, Object> p = products.get(i(req, "type") + ":" + i(req, "id"));
            if (p == null) {
                return ret(2);
            }
            return ok(i(req, "type") == 1 ? "productStree" : "productShow", pub(p));
        }
        case "/member/uploadshowproduct.do": {
            if (me == null) {
                return ret(0);
            }
            Map<String, Object> p = product(2, me, s(req, "desc"), store(files));
            p.putAll(row("publishTime", System.currentTimeMillis() / 1000, "longitude", req.has("longitude") ? req.get("longitude").getAsDouble() : 0,
                    "latitude", req.has("latitude") ? req.get("latitude").getAsDouble() : 0, "location", s(req, "location"),
                    "position", s(req, "address"), "labels", s(req, "labelIds"), "_city", s(req, "city")));
            record(1, me, p, null);
            for (Object pic : (List<Object>) p.get("pics")) {
                photos.add(0, row("id", ++nextId, "productId", p.get("id"), "type", 2, "imagePath", ((Map<String, Object>) pic).get("imagePath"),
                        "commentId", 0, "created", now(), "pics", list(pic), "_user", uid));
            }
            addPoint(me, 2);
            return ok("id", p.get("id"), "isPlusPoint", 1);
        }
        case "/addlocation.do":
            places.add(row("province", s(req, "provice"), "city", s(req, "city"), "location", s(req, "location"), "address",
                    s(req, "address"), "longitude", req.get("longitude").getAsDouble(), "latitude", req.get("latitude").getAsDouble()));
            return ret(1);
        case "/searchlocation.do": {
            List<Object> found = new ArrayList<>();
            for (Map<String, Object> p : places) {
                if (String.valueOf(p.get("location")).contains(s(req, "location"))) {
                    found.add(p);
                }
            }
            return ok("locations", found);
        }
        case "/member/attendorcancellabel.do":
        case "/member/attendlocation.do": {
            Set<String> set = path.contains("label") ? labelFollows : placeFollows;
            String key = uid + ":" + (path.contains("label") ? String.valueOf(i(req, "labelId")) : s(req, "location"));
            if (me == null) {
                return ret(0);
            }
            if (i(req, "type") == 1) {
                set.add(key);
            } else {
                set.remove(key);
            }
            return ret(1);
        }
        case "/watermarkedstatistics.do":
            counters.merge("watermark" + i(req, "id"), 1, Integer::sum);
            return ret(1);
        case "/foodstree/scanlist.do": {
            String key = ":" + i(req, "type") + ":" + i(req, "productId");
            Map<String, Object> p = products.get(i(req, "type") + ":" + i(req, "productId"));
            List<Object> visitors = new ArrayList<>();
            for (Map.Entry<String, Integer> e : likes.entrySet()) {
                Map<String, Object> u = users.get(Integer.valueOf(e.getKey().split(":")[0]));
                if (e.getKey().endsWith(key) && u != null) {
                    visitors.add(0, row("userId", u.get("id"), "portrait", u.get("portrait"), "level", u.get("level"), "created", e.getValue()));
                }
            }
            return p == null ? ret(2) : ok("likeSum", p.get("likeSum"), "commentSum", p.get("commentSum"), "users", visitors);
        }
        case "/foodstree/commentlist.do": {
            if (i(req, "isSingle") == 1) {
                Map<String, Object> c = topComment(i(req, "id"));
                return c == null ? ret(2) : ok("comments", list(c));
            }
            List<Map<String, Object>> of = new ArrayList<>();
            for (Map<String, Object> c : comments) {
                if ((Integer) c.get("productId") == i(req, "productId") && i(req, "type") == (Integer) c.get("_type")) {
                    of.add(0, c);
                }
            }
            of.sort(Comparator.comparing(c -> -(Integer) c.get("isHot")));
            return ok("comments", page(of, "id", i(req, "id"), 20));
        }
        case "/member/comment.do": {
            Map<String, Object> p = products.get(i(req, "type") + ":" + i(req, "productId"));
            if (me == null || p == null) {
                return ret(0);
            }
            List<Object> pics = store(files);
            Map<String, Object> c;
            int id = ++nextId;
            int owner = (Integer) p.get("userId");
            if (i(req, "id") != 0) {
                Map<String, Object> top = topComment(i(req, "id"));
                if (top == null) {
                    return ret(0);
                }
                Map<String, Object> dest = users.get(i(req, "destinationId"));
                c = row("id", id, "destinationId", i(req, "destinationId"), "sourceId", uid, "content", s(req, "content"), "created",
                        now(), "agreeSum", 0, "hotSum", 0, "agreeUserIds", "", "productId", p.get("id"), "sourceNickName",
                        me.get("nickname"), "destinationNickName", dest == null ? "" : dest.get("nickname"), "portrait",
                        me.get("portrait"), "level", me.get("level"), "levelName", me.get("levelName"), "pics", pics);
                ((List<Object>) top.get("userComments")).add(c);
                owner = i(req, "destinationId");
            } else {
                c = row("id", id, "userId", uid, "nickname", me.get("nickname"), "portrait", me.get("portrait"), "level",
                        me.get("level"), "levelName", me.get("levelName"), "productId", p.get("id"), "agreeSum", 0, "hotSum", 0,
                        "content", s(req, "content"), "sex", me.get("sex"), "isHot", 0, "pics", pics, "created",
                        System.currentTimeMillis() / 1000, "userComments", list(), "_type", i(req, "type"));
                comments.add(c);
            }
            p.put("commentSum", (Integer) p.get("commentSum") + 1);
            p.put("point", (Integer) p.get("point") + 1);
            notify(owner, 2, me, row("productId", p.get("id"), "productType", i(req, "type"), "productCommentId", id,
                    "content", s(req, "content")));
            record(3, me, p, row("id", id, "content", s(req, "content"), "type", i(req, "type"), "productId", p.get("id"), "pics", pics));
            for (Object pic : pics) {
                photos.add(0, row("id", ++nextId, "productId", p.get("id"), "type", i(req, "type"), "imagePath",
                        ((Map<String, Object>) pic).get("imagePath"), "commentId", id, "created", now(), "pics", list(pic), "_user", uid));
            }
            addPoint(me, 1);
            return ok("id", id, "isPlusPoint", 1);
        }
        case "/member/delcomment.do": {
            Map<String, Object> top = topComment(i(req, "id"));
            if (top == null) {
                return ret(0);
            }
            if ((Integer) top.get("id") == i(req, "id")) {
                comments.remove(top);
            } else {
                ((List<Map<String, Object>>) top.get("userComments")).removeIf(r -> (Integer) r.get("id") == i(req, "id"));
            }
            return ret(1);
        }
        case "/member/agree.do": {
            String key = uid + ":" + i(req, "destinateId") + ":" + i(req, "id");
            Map<String, Object> top = topComment(i(req, "id"));
            if (top == null) {
                return ret(0);
            }
            if (!agrees.add(key)) {
                return ret(2);
            }
            top.put("agreeSum", (Integer) top.get("agreeSum") + 1);
            return ret(1);
        }
        case "/member/like.do": {
            String key = uid + ":" + i(req, "type") + ":" + i(req, "productId");
            Map<String, Object> p = products.get(i(req, "type") + ":" + i(req, "productId"));
            if (me == null || p == null) {
                return ret(0);
            }
            boolean like = i(req, "operateType") == 0;
            if (like == likes.containsKey(key)) {
                return ret(2);
            }
            p.put("likeSum", (Integer) p.get("likeSum") + (like ? 1 : -1));
            p.put("point", (Integer) p.get("point") + (like ? 1 : -1));
            if (like) {
                likes.put(key, now());
                record(2, me, p, null);
                if (i(req, "type") == 1) {
                    wants.add(0, row("id", ++nextId, "productId", p.get("id"), "type", 1, "name", p.get("name"), "desc", "",
                            "imagePath", ((Map<String, Object>) ((List<?>) p.get("pics")).get(0)).get("imagePath"),
                            "pics", p.get("pics"), "isEat", 0, "created", now(), "_user", uid));
                    counters.merge("want" + uid, 1, Integer::sum);
                }
            } else {
                likes.remove(key);
                for (Map<String, Object> w : mine(wants, uid)) {
                    if (w.get("productId").equals(p.get("id"))) {
                        wants.remove(w);
                        counters.merge("wantDels" + uid + ":" + w.get("id"), 1, Integer::sum);
                        counters.merge("want" + uid, 1, Integer::sum);
                    }
                }
            }
            return ret(1);
        }
        case "/foodstree/productlist.do": {
            Map<String, Object> chef = users.values().iterator().next();
            StringBuilder names = new StringBuilder();
            for (Map<String, Object> l : labels) {
                if (labelFollows.contains(chef.get("id") + ":" + l.get("id"))) {
                    names.append(names.length() == 0 ? "" : ",").append(l.get("name"));
                }
            }
            Map<String, Object> cover = row("id", chef.get("id"), "nickname", chef.get("nickname"), "sex", chef.get("sex"),
                    "level", chef.get("level"), "levelName", chef.get("levelName"), "portrait", chef.get("portrait"),
                    "signature", chef.get("signature"), "labels", names.toString());
            return ok("cover", cover, "products", page(productsOf(1), "id", 0, 1000));
        }
        case "/food/ranklist.do": {
            List<Map<String, Object>> rank = productsOf(1);
            rank.sort(Comparator.comparing((Map<String, Object> p) -> -(Integer) p.get("point"))
                    .thenComparing(p -> (Integer) p.get("id")));
            int from = 0;
            for (int k = 0; k < rank.size(); k++) {
                if ((Integer) rank.get(k).get("id") == i(req, "id")) {
                    from = k + 1;
                }
            }
            return ok("products", page(rank.subList(from, rank.size()), "id", 0, 20));
        }
        case "/member/foodtimelist.do":
            return ok("times", times(uid, i(req, "id")));
        case "/member/likeeatlist.do": {
            int ver = counters.getOrDefault("want" + uid, 0);
            String dels = joined(counters.keySet(), "wantDels" + uid + ":", 0);
            return ok("ver", ver, "likes", page(mine(wants, uid), "created", i(req, "created"), 20), "dels", dels);
        }
        case "/member/photolist.do":
            return ok("ver", mine(photos, uid).size(), "photos", page(mine(photos, uid), "id", i(req, "id"), 20));
        case "/member/eat.do":
            for (Map<String, Object> w : mine(wants, uid)) {
                if ((Integer) w.get("id") == i(req, "id")) {
                    w.put("isEat", 1);
                    w.put("desc", s(req, "desc"));
                    return ret(1);
                }
            }
            return ret(0);
        case "/member/foodcardlist.do": {
            List<Object> open = new ArrayList<>();
            for (Map<String, Object> p : promotions) {
                boolean match = (Integer) p.get("startTime") <= now() && now() <= (Integer) p.get("endTime");
                for (String k : new String[] { "province", "city", "area" }) {
                    match &= s(req, k).isEmpty() || s(req, k).equals(p.get(k));
                }
                if (match) {
                    open.add(p);
                }
            }
            return ok("promotions", open);
        }
        case "/membershowlist.do": {
            List<Map<String, Object>> top = new ArrayList<>(users.values());
            top.sort(Comparator.comparing(u -> -(Integer) u.get("point")));
            List<Object> experts = new ArrayList<>();
            for (Map<String, Object> u : top.subList(0, Math.min(10, top.size()))) {
                experts.add(row("id", u.get("id"), "nickname", u.get("nickname"), "level", u.get("level"), "levelName",
                        u.get("levelName"), "portrait", u.get("portrait")));
            }
            return ok("users", experts);
        }
        case "/periodicallist.do":
            return ok("periodicals", page(periodicals, "publishTime", 0, 100));
        case "/periodicaldetail.do":
            for (Map<String, Object> m : periodicals) {
                if (m.get("id").equals(s(req, "id"))) {
                    return ok("periodical", m.get("_pages"));
                }
            }
            return ret(0);
        case "/share.do": {
            if (me == null) {
                return ret(0);
            }
            String day = "share" + uid + ":" + now() / 86400;
            boolean plus = !counters.containsKey(day);
            counters.put(day, 1);
            if (plus) {
                addPoint(me, 2);
            }
            return ok("isPlusPoint", plus ? 1 : 0);
        }
        default:
            return null;
        }
    }
}

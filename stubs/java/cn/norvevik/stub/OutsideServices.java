/*
 * Stands in for the weibo, Baidu and IP lookup web services. It answers from a few fixed accounts
 * and from PlaceList data instead of real accounts and maps. Tokens, posts and ids live only in
 * the memory of one instance, so each mount starts empty.
 */
package cn.norvevik.stub;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.search.PlaceList;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stands in for the outside web services the app calls: the Sina Weibo and Tencent Weibo REST APIs
 * and their OAuth2 login pages, the Baidu geocoder and place search, the IP lookup page and the
 * jigsaw page. In memory: a weibo login issues a token for the stand-in account, statuses and
 * comments posted with that token are stored, places come from PlaceList. mount() adds it to an
 * HttpServer (BackendServer mounts it on its own) and points the app's
 * juewei.sina.* / juewei.tencent.* / juewei.baidu.api / juewei.ip.lookup / juewei.jigsaw
 * settings at it.
 */
public class OutsideServices implements HttpHandler {

    /** A posted weibo status or comment. */
    public static class Post {
        public String provider, text, replyTo;
        public long id;
        public int imageBytes;
    }

    /**
     * This lifetime is only reported in the login redirect. Nothing ever expires a token here,
     * unlike the real services.
     */
    static final long EXPIRES_IN = 7 * 24 * 3600;
    static final String SINA_UID = "2000001";
    static final String TENCENT_OPENID = "T3000001";

    private static OutsideServices started;

    private final Gson gson = new Gson();
    private final Map<String, String> tokens = Collections.synchronizedMap(new HashMap<String, String>());
    private final List<Post> posts = Collections.synchronizedList(new ArrayList<Post>());
    private long nextId = 3500000000L;

    /** The instance mounted last (the backend replacement mounts one each time it starts). */
    public static OutsideServices current() {
        return started;
    }

    public static OutsideServices mount(HttpServer server) {
        OutsideServices services = new OutsideServices();
        for (String root : new String[] {"/sina/", "/tencent/", "/baidu/", "/ip/", "/jigsaw/"}) {
            server.createContext(root, services);
        }
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("juewei.sina.api", base + "/sina/2/");
        System.setProperty("juewei.sina.upload", base + "/sina/2/");
        System.setProperty("juewei.sina.oauth", base + "/sina/oauth2/authorize");
        System.setProperty("juewei.tencent.api", base + "/tencent/api/");
        System.setProperty("juewei.tencent.oauth", base + "/tencent/oauth2/authorize");
        System.setProperty("juewei.baidu.api", base + "/baidu/");
        System.setProperty("juewei.ip.lookup", base + "/ip/");
        System.setProperty("juewei.jigsaw", base + "/jigsaw/app/joint/?");
        started = services;
        return services;
    }

    /** What was posted so far, oldest first. */
    public List<Post> posts() {
        synchronized (posts) {
            return new ArrayList<Post>(posts);
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = new HashMap<String, String>();
            Map<String, byte[]> files = new HashMap<String, byte[]>();
            parseQuery(ex.getRequestURI().getRawQuery(), p);
            readBody(ex, p, files);
            if (path.endsWith("/oauth2/authorize")) {
                authorize(ex, path.startsWith("/sina/"), p);
            } else if (path.startsWith("/sina/2/")) {
                send(ex, "application/json", gson.toJson(sina(path.substring(8), p, files)));
            } else if (path.startsWith("/tencent/api/")) {
                send(ex, "application/json", gson.toJson(tencent(path.substring(13), p, files)));
            } else if (path.startsWith("/baidu/")) {
                send(ex, "application/json", gson.toJson(baidu(path.substring(7), p)));
            } else if (path.startsWith("/ip/")) {
                // The place reported comes from LocationClient's fixed position. It is not looked
                // up from the caller's IP address, which is only echoed back.
                double[] here = LocationClient.fixedPosition();
                PlaceList.Place place = PlaceList.nearest(here[0], here[1]);
                send(ex, "text/html; charset=UTF-8", "<html><body>您的IP: "
                        + ex.getRemoteAddress().getAddress().getHostAddress() + " 来自: "
                        + place.province + place.city + "</body></html>");
            } else if (path.startsWith("/jigsaw/app/joint/")) {
                send(ex, "text/html; charset=UTF-8", "<html><body><h3>" + html(p.get("date")) + "</h3><p>"
                        + html(p.get("user_id")) + " " + html(p.get("location")) + "</p></body></html>");
            } else {
                ex.sendResponseHeaders(404, -1);
            }
        } catch (RuntimeException e) {
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    /** OAuth2 implicit grant: the login of the stand-in account passes at once. */
    private void authorize(HttpExchange ex, boolean sina, Map<String, String> p) throws IOException {
        String redirect = p.get("redirect_uri");
        if (redirect == null || p.get("client_id") == null || !"token".equals(p.get("response_type"))) {
            ex.sendResponseHeaders(400, -1);
            return;
        }
        // Any request that has a client_id, a redirect_uri and response_type=token gets a new
        // token. Unlike a real OAuth2 endpoint, the client_id is not checked against a registered
        // app and the redirect_uri is not matched against one.
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, sina ? SINA_UID : TENCENT_OPENID);
        String fragment = "access_token=" + token + "&expires_in=" + EXPIRES_IN;
        if (sina) {
            fragment += "&remind_in=" + EXPIRES_IN + "&uid=" + SINA_UID;
        } else {
            fragment += "&openid=" + TENCENT_OPENID + "&openkey=" + token.substring(0, 16) + "&name=shike_tx&nick="
                    + URLEncoder.encode("食客小腾", "UTF-8");
        }
        ex.getResponseHeaders().set("Location", redirect + "#" + fragment);
        ex.sendResponseHeaders(302, -1);
    }

    private Map<String, Object> sina(String call, Map<String, String> p, Map<String, byte[]> files) {
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        String uid = tokens.get(String.valueOf(p.get("access_token")));
        if (uid == null || !uid.equals(SINA_UID)) {
            r.put("error", "invalid_access_token");
            r.put("error_code", 21332);
            return r;
        }
        if (call.equals("statuses/update.json") || call.equals("statuses/upload.json")) {
            String status = p.get("status");
            if (status == null || status.length() == 0 || (call.contains("upload") && !files.containsKey("pic"))) {
                r.put("error", "miss required parameter");
                r.put("error_code", 10016);
                return r;
            }
            Post post = post("sina", status, null, files.get("pic"));
            r.put("id", post.id);
            r.put("text", post.text);
            r.put("user", sinaUser(uid));
        } else if (call.equals("comments/create.json")) {
            Post status = find("sina", p.get("id"));
            if (status == null || p.get("comment") == null) {
                r.put("error", "target weibo does not exist");
                r.put("error_code", 20101);
                return r;
            }
            r.put("id", post("sina", p.get("comment"), String.valueOf(status.id), null).id);
        } else if (call.equals("users/show.json")) {
            // Any uid gets a made-up profile, even one that was never issued or posted with. The
            // real API answers an error for a user that does not exist.
            return sinaUser(p.get("uid"));
        } else if (call.equals("friendships/friends/bilateral.json")) {
            List<Object> users = new ArrayList<Object>();
            int count = p.get("count") == null ? 50 : Integer.parseInt(p.get("count"));
            // The same fixed friends come back whatever the account and paging are; count can only
            // cut the list below three. With no count, all three are given.
            for (int i = 1; i <= 3 && i <= count; i++) {
                users.add(sinaUser("200000" + (i + 1)));
            }
            r.put("users", users);
            r.put("total_number", users.size());
        } else {
            r.put("error", "request api not found");
            r.put("error_code", 10014);
        }
        return r;
    }

    private Map<String, Object> sinaUser(String uid) {
        Map<String, Object> u = new LinkedHashMap<String, Object>();
        int n = uid == null ? 0 : uid.hashCode() % 4;
        u.put("id", uid);
        u.put("screen_name", (SINA_UID.equals(uid) ? "食客" : "好友") + uid.substring(uid.length() - 2));
        u.put("name", u.get("screen_name"));
        u.put("gender", n % 2 == 0 ? "m" : "f");
        u.put("location", "广东 深圳");
        u.put("description", "爱吃鸭脖");
        u.put("avatar_large", "");
        return u;
    }

    private Map<String, Object> tencent(String call, Map<String, String> p, Map<String, byte[]> files) {
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        String openid = tokens.get(String.valueOf(p.get("access_token")));
        if (openid == null || !openid.equals(p.get("openid"))) {
            r.put("ret", 3);
            r.put("errcode", 36);
            r.put("msg", "check sign error");
            return r;
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        if (call.equals("t/add") || call.equals("t/add_pic") || call.equals("t/comment")) {
            String reply = null;
            if (call.equals("t/comment")) {
                Post status = find("tencent", p.get("reid"));
                if (status == null) {
                    r.put("ret", 4);
                    r.put("msg", "reid not found");
                    return r;
                }
                reply = String.valueOf(status.id);
            }
            if (p.get("content") == null || (call.equals("t/add_pic") && !files.containsKey("pic"))) {
                r.put("ret", 1);
                r.put("msg", "param error");
                return r;
            }
            Post post = post("tencent", p.get("content"), reply, files.get("pic"));
            data.put("id", String.valueOf(post.id));
            data.put("time", System.currentTimeMillis() / 1000);
        } else if (call.equals("user/info")) {
            // Every token gets the same fixed profile instead of the account's real data.
            data = tencentUser(openid, "shike_tx", "食客小腾");
        } else if (call.equals("friends/mutual_list")) {
            List<Object> info = new ArrayList<Object>();
            for (int i = 2; i <= 4; i++) {
                info.add(tencentUser("T300000" + i, "friend_tx" + i, "好友" + i));
            }
            data.put("hasnext", 1);
            data.put("nextstartpos", info.size());
            data.put("info", info);
        } else {
            r.put("ret", 1);
            r.put("msg", "api not found");
            return r;
        }
        r.put("ret", 0);
        r.put("msg", "ok");
        r.put("data", data);
        return r;
    }

    private Map<String, Object> tencentUser(String openid, String name, String nick) {
        Map<String, Object> u = new LinkedHashMap<String, Object>();
        u.put("openid", openid);
        u.put("name", name);
        u.put("nick", nick);
        u.put("sex", 1);
        u.put("birth_year", "1990");
        u.put("birth_month", "6");
        u.put("birth_day", "1");
        u.put("location", "广东 深圳");
        u.put("introduction", "爱吃鸭脖");
        u.put("head", "");
        u.put("headurl", "");
        return u;
    }

    private Map<String, Object> baidu(String call, Map<String, String> p) {
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        double[] at = latLng(p.get("location"));
        // Any non-empty ak passes here, whereas the real Baidu API rejects a key it does not know.
        if (p.get("ak") == null || p.get("ak").length() == 0 || at == null) {
            r.put("status", 2);
            r.put("msg", "Parameter Invalid");
            return r;
        }
        if (call.equals("geocoder/v2/")) {
            PlaceList.Place place = PlaceList.nearest(at[0], at[1]);
            Map<String, Object> address = new LinkedHashMap<String, Object>();
            address.put("province", place.province);
            address.put("city", place.city);
            address.put("district", place.district);
            Map<String, Object> result = new LinkedHashMap<String, Object>();
            result.put("location", point(at[0], at[1]));
            result.put("formatted_address", place.province + place.city + place.district);
            result.put("addressComponent", address);
            r.put("status", 0);
            r.put("result", result);
        } else if (call.equals("place/v2/search")) {
            double radius = p.get("radius") == null ? 0 : Double.parseDouble(p.get("radius"));
            int size = p.get("page_size") == null ? 10 : Integer.parseInt(p.get("page_size"));
            int page = p.get("page_num") == null ? 0 : Integer.parseInt(p.get("page_num"));
            List<PlaceList.Place> places = PlaceList.search(p.get("query"), null, at[0], at[1], radius);
            List<Object> results = new ArrayList<Object>();
            for (int i = page * size; i < places.size() && i < (page + 1) * size; i++) {
                PlaceList.Place place = places.get(i);
                Map<String, Object> item = new LinkedHashMap<String, Object>();
                item.put("name", place.name);
                item.put("location", point(place.lat, place.lng));
                item.put("address", place.address);
                item.put("telephone", place.phone);
                item.put("uid", place.uid);
                results.add(item);
            }
            r.put("status", 0);
            r.put("message", "ok");
            r.put("total", places.size());
            r.put("results", results);
        } else {
            r.put("status", 3);
            r.put("msg", "no such api");
        }
        return r;
    }

    private static Map<String, Object> point(double lat, double lng) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("lat", lat);
        m.put("lng", lng);
        return m;
    }

    private static double[] latLng(String value) {
        try {
            String[] parts = value.split(",");
            double lat = Double.parseDouble(parts[0]), lng = Double.parseDouble(parts[1]);
            return Math.abs(lat) <= 90 && Math.abs(lng) <= 180 ? new double[] {lat, lng} : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private synchronized Post post(String provider, String text, String replyTo, byte[] image) {
        Post post = new Post();
        post.id = nextId++;
        post.provider = provider;
        post.text = text;
        post.replyTo = replyTo;
        // Only the size of an uploaded image is kept, so a posted picture can never be fetched
        // back.
        post.imageBytes = image == null ? 0 : image.length;
        posts.add(post);
        return post;
    }

    private Post find(String provider, String id) {
        for (Post post : posts()) {
            if (post.provider.equals(provider) && post.replyTo == null && String.valueOf(post.id).equals(id)) {
                return post;
            }
        }
        return null;
    }

    private static String html(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;");
    }

    private static void send(HttpExchange ex, String type, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", type.contains("charset") ? type : type + "; charset=UTF-8");
        ex.sendResponseHeaders(200, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static void parseQuery(String raw, Map<String, String> into) throws UnsupportedEncodingException {
        if (raw == null || raw.length() == 0) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /** Form fields go to params; multipart file parts go to files, their text parts to params. */
    private static void readBody(HttpExchange ex, Map<String, String> params, Map<String, byte[]> files)
            throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buf.write(chunk, 0, n);
        }
        byte[] body = buf.toByteArray();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (body.length == 0 || type == null) {
            return;
        }
        int b = type.indexOf("boundary=");
        if (!type.startsWith("multipart/") || b < 0) {
            parseQuery(new String(body, "UTF-8"), params);
            return;
        }
        String boundary = type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String text = new String(body, "ISO-8859-1");
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            String content = part.substring(headEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) {
                continue;
            }
            if (head.contains("filename=")) {
                files.put(name.group(1), content.getBytes("ISO-8859-1"));
            } else {
                params.put(name.group(1), new String(content.getBytes("ISO-8859-1"), "UTF-8"));
            }
        }
    }
}

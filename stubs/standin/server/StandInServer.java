/*
 * Stand-in for the app's three remote parts, which cannot be had here: its own server (ApiService and
 * HomeworkApiService under /api/v1), Baidu AI (oauth token, body_analysis, advanced_general, face detect)
 * and Aliyun OSS (object PUT/GET). One JDK HttpServer + Gson program; every answer is computed from its
 * in-memory state, seeded from /standin/seed.json. It also serves the PDF and media files the seed names
 * (/files/...) and the plain web pages the app opens (/editor, /book, /exam, /share, /forum).
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StandInServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** Collection/purchase types: 1 lecture, 2 material, 3 book, 4 teacher, 5 content circle, 6 homework. */
    private static final String[] KINDS = {"", "lectures", "materials", "books", "users", "posts", "homework"};
    private static final String[] NEST = {"", "teacher_forum", "material", "book", "user", "content", "homework"};
    private static final int PER_PAGE = 15;

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "standin-server");
        t.setDaemon(true);
        return t;
    });
    private final String base;
    private final JsonObject seed;
    private final Map<String, List<JsonObject>> db = new HashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Set<String> kicked = new HashSet<>(), baiduTokens = new HashSet<>();
    private final Set<String> bought = new HashSet<>(), liked = new HashSet<>();
    private final Map<String, byte[]> objects = new HashMap<>();
    private final Map<String, String> objectTypes = new HashMap<>();
    private final Map<String, String> authorizations = new HashMap<>();

    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        try (InputStream in = StandInServer.class.getResourceAsStream("/standin/seed.json")) {
            seed = JsonParser.parseString(new String(in.readAllBytes(), UTF_8).replace("{base}", base)).getAsJsonObject();
        }
        for (String k : seed.keySet()) {
            if (!seed.get(k).isJsonArray()) continue;
            List<JsonObject> l = new ArrayList<>();
            seed.getAsJsonArray(k).forEach(e -> l.add(e.getAsJsonObject()));
            db.put(k, l);
        }
        for (JsonObject u : db.get("users")) if (u.has("_token")) tokens.put(s(u, "_token"), id(u));
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    public String baseUrl() {
        return base;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).baseUrl());
    }

    // ---------------- test-only API ----------------

    public synchronized void setMember(String token, boolean member) {
        user(token).addProperty("_member", member);
    }

    public synchronized void addCoins(String token, int coins) {
        JsonObject u = user(token);
        u.addProperty("learn_coin", i(u, "learn_coin") + coins);
    }

    public synchronized void markBought(String token, int type, int typeId) {
        bought.add(id(user(token)) + ":" + type + ":" + typeId);
    }

    /** The Authorization header of the last request for the path (null when it had none). */
    public synchronized String authorizationSeen(String path) {
        return authorizations.get(path);
    }

    private JsonObject user(String token) {
        Integer id = tokens.get(strip(token));
        if (id == null) throw new IllegalArgumentException("unknown token " + token);
        return find("users", id);
    }

    // ---------------- dispatcher ----------------

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(), m = ex.getRequestMethod();
            Map<String, String> q = form(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            authorizations.put(path, ex.getRequestHeaders().getFirst("Authorization"));
            if (path.startsWith("/api/v1/")) api(ex, m, path.substring(8).split("/"), q, body);
            else if (path.equals("/oauth/2.0/token") || path.startsWith("/rest/2.0/")) send(ex, 200, baidu(path, q, body));
            else if (path.startsWith("/files/")) file(ex, path);
            else if (path.matches("/(editor|book|exam|share|forum)")) webPage(ex, path, q);
            else oss(ex, m, path, body);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
        }
    }

    private void api(HttpExchange ex, String m, String[] p, Map<String, String> q, byte[] raw) throws IOException {
        String ep = p[0];
        JsonObject b = raw.length > 0 && raw[0] == '{' ? JsonParser.parseString(new String(raw, UTF_8)).getAsJsonObject() : new JsonObject();
        if (ep.equals("login")) {
            send(ex, 200, login(b));
            return;
        }
        JsonObject u = null;
        if (!ep.equals("getVersion")) {
            String t = strip(ex.getRequestHeaders().getFirst("Authorization"));
            if (kicked.contains(t)) {
                send(ex, 403, res(403, "账号已在其他设备登录", null));
                return;
            }
            if (!tokens.containsKey(t)) {
                send(ex, 401, res(401, "请先登录", null));
                return;
            }
            u = find("users", tokens.get(t));
        }
        send(ex, 200, route(m, ep, p, p.length > 1 ? toInt(p[p.length - 1]) : 0, q, b, u));
    }

    private JsonElement route(String m, String ep, String[] p, int pid, Map<String, String> q, JsonObject b, JsonObject u) {
        int uid = u == null ? 0 : id(u), type = qi(q, "type"), typeId = qi(q, "type_id");
        switch (ep) {
            case "getVersion":
                return ok(seed.get("version"));
            case "me":
                return ok(userView(u));
            case "userType":
                if (type != 1 && type != 2) return res(300, "请选择身份", null);
                if (i(u, "type") != 0) return res(100, "身份已选择", null);
                u.addProperty("type", type);
                return ok(userView(u));
            case "user-edit":
                if (b.has("nickname") && s(b, "nickname").trim().isEmpty()) return res(300, "昵称不能为空", null);
                for (String k : new String[]{"nickname", "head_url", "info"}) if (b.has(k)) u.addProperty(k, s(b, k));
                if (b.has("image")) u.addProperty("image", b.get("image").isJsonArray() ? b.get("image").toString() : s(b, "image"));
                u.addProperty("updated_at", now());
                return ok(userView(u));
            case "carousel-map":
                return ok(pubs(db.get("banners")));
            case "getBigClass":
                return ok(pubs(filter("bigTags", t -> i(t, "_type") == typeId)));
            case "type-search":
                return ok(pubs(filter("bigTags", t -> i(t, "_type") == typeId && s(t, "title").contains(q.getOrDefault("name", "")))));
            case "type": {
                int big = qi(q, "big_id");
                List<JsonObject> tags = pubs(filter("smallTags", t -> i(t, "_type") == typeId && (big == 0 || i(t, "_big") == big)));
                return ok(q.containsKey("page") ? page(tags, q) : toArray(tags));
            }
            case "exam":
                return ok(page(pubs(filter("news", n -> type == 0 || tags(n).contains(type))), q));
            case "book":
                return ok(page(views(3, browse("books", q, "name", "name"), uid), q));
            case "material":
                return ok(page(views(2, browse("materials", q, "name", "name"), uid), q));
            case "teacher-forum":
                return ok(page(views(1, browse("lectures", q, "name", "name"), uid), q));
            case "content-circle":
                if (p.length == 3) return like(p[1].equals("like"), pid, uid);
                return ok(page(views(5, desc(browse("posts", q, "content", "content")), uid), q));
            case "book-info":
            case "material-info":
            case "teacher-forum-info": {
                int t = ep.startsWith("book") ? 3 : ep.startsWith("material") ? 2 : 1;
                JsonObject o = find(KINDS[t], pid);
                if (o == null) return res(-1, "内容不存在", null);
                bump(o, "click_num", 1);
                return ok(view(t, o, uid));
            }
            case "isBuyTeacherForum": {
                JsonObject o = find("lectures", qi(q, "id"));
                if (o == null) return res(-1, "内容不存在", null);
                return isBought(uid, 1, o) ? res(0, "已购买", null) : res(300, "未购买", null);
            }
            case "book-chapter": {
                JsonObject o = find("books", pid);
                if (o == null) return res(-1, "书籍不存在", null);
                List<JsonObject> cs = pubs(chapters(o));
                cs.forEach(c -> c.remove("url")); // the file address comes only through getChapter, which checks the purchase
                Map<String, String> cq = new HashMap<>(q);
                cq.putIfAbsent("per_page", "14"); // the app's chapter picker counts 14 a page
                return ok(page(cs, cq));
            }
            case "getChapter":
                return chapter(qi(q, "ebook_id"), qi(q, "chapter_id"), uid);
            case "buy":
                return buy(u, type, typeId);
            case "collect":
            case "unCollect":
                return collect(ep.equals("collect"), uid, type, typeId);
            case "collection": {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject c : desc(filter("collections", c -> i(c, "uid") == uid && i(c, "type") == pid))) {
                    JsonObject o = item(pid, i(c, "type_id"));
                    if (o == null) continue;
                    JsonObject r = pub(c);
                    r.add(NEST[pid], view(pid, o, uid));
                    if (pid == 5) {
                        r.addProperty("is_like", liked.contains(uid + ":" + id(o)));
                        r.addProperty("is_collection", true);
                    }
                    rows.add(r);
                }
                return ok(page(rows, q));
            }
            case "limb":
                return ok(pubs(db.get("limbs")));
            case "sketch-head":
            case "color-head":
                return ok(pubs(filter("heads", h -> ep.startsWith(s(h, "_kind")))));
            case "limb-select":
            case "sketch-head-select":
            case "color-head-select": {
                JsonObject o = find(ep.equals("limb-select") ? "limbs" : "heads", pid);
                if (o == null) return res(-1, "模板不存在", null);
                bump(o, "_select_num", 1);
                return res(0, "ok", null);
            }
            case "sketch-still":
            case "color-still": {
                Set<String> names = new HashSet<>();
                if (b.has("name")) b.getAsJsonArray("name").forEach(n -> names.add(n.getAsString()));
                return ok(pubs(filter("stills", o -> ep.startsWith(s(o, "_kind"))
                        && (names.contains(s(o, "name")) || anyIn(o.getAsJsonArray("_keywords"), names)))));
            }
            case "still_life": {
                JsonObject mode = find("stills", qi(q, "id"));
                if (mode == null || !s(mode, "_kind").equals(type == 2 ? "color" : "sketch")) return res(-1, "模板不存在", null);
                return ok(page(pubs(filter("stillDetails", d -> i(d, "_mode") == id(mode))), q));
            }
            case "user_image_add": {
                if (!b.has("image") || b.getAsJsonArray("image").size() == 0) return res(300, "请选择图片", null);
                for (JsonElement e : b.getAsJsonArray("image")) {
                    JsonObject im = add("userImages");
                    im.addProperty("user_id", uid);
                    im.addProperty("image", e.getAsString());
                }
                return res(0, "上传成功", null);
            }
            case "user_imag":
                return ok(page(pubs(desc(filter("userImages", im -> i(im, "user_id") == uid))), q));
            case "user_imag_del":
                return remove("userImages", qi(q, "id"), "user_id", uid);
            case "hot-teacher": {
                List<JsonObject> l = teachers();
                return ok(toArray(l.subList(0, Math.min(10, l.size()))));
            }
            case "teacher":
                return ok(page(teachers(), q));
            case "teacher-info": {
                JsonObject t = item(4, pid);
                if (t == null) return res(-1, "老师不存在", null);
                JsonObject v = view(4, t, uid);
                v.add("image", page(pubs(desc(filter("userImages", im -> i(im, "user_id") == pid))), q));
                return ok(v);
            }
            case "homework":
                if (m.equals("POST")) {
                    if (s(b, "title").trim().isEmpty()) return res(300, "请输入标题", null);
                    JsonObject h = add("homework");
                    h.addProperty("uid", uid);
                    h.addProperty("title", s(b, "title"));
                    h.addProperty("info", s(b, "info"));
                    h.add("img", b.has("img") ? b.get("img") : new JsonArray());
                    return ok(view(6, h, uid));
                }
                return ok(page(views(6, desc(db.get("homework")), uid), q));
            case "user-homework":
                if (m.equals("DELETE")) {
                    JsonElement r = remove("homework", pid, "uid", uid);
                    db.get("comments").removeIf(c -> i(c, "work_id") == pid && find("homework", pid) == null);
                    return r;
                }
                return ok(page(views(6, desc(filter("homework", h -> i(h, "uid") == uid)), uid), q));
            case "homework-info": {
                JsonObject h = find("homework", pid);
                if (h == null) return res(-1, "作业已删除", null);
                JsonObject v = view(6, h, uid);
                v.addProperty("img", h.get("img").toString());
                return ok(v);
            }
            case "homework-comment": {
                JsonObject h = find("homework", pid);
                if (h == null) return res(-1, "作业已删除", null);
                return m.equals("POST") ? comment(h, b, uid) : ok(reviews(h, uid, q));
            }
            case "homework-select-best": {
                JsonObject c = find("comments", i(b, "id"));
                JsonObject h = c == null ? null : find("homework", i(c, "work_id"));
                if (h == null) return res(-1, "点评不存在", null);
                if (i(h, "uid") != uid) return res(300, "只有作业作者可以选择最佳点评", null);
                if (hasBest(h)) return res(100, "已选择最佳点评", null);
                c.addProperty("is_best", "1");
                return res(0, "ok", null);
            }
            case "myComment": {
                List<JsonObject> rows = new ArrayList<>();
                Set<Integer> seen = new HashSet<>(); // one row per homework, with its latest comment, newest first
                for (JsonObject c : desc(filter("comments", c -> i(c, "uid") == uid))) {
                    JsonObject h = find("homework", i(c, "work_id"));
                    if (h == null || !seen.add(id(h))) continue;
                    JsonObject r = pub(c), hv = view(6, h, uid);
                    r.add("user", hv.remove("user"));
                    r.add("homework", hv);
                    rows.add(r);
                }
                return ok(page(rows, q));
            }
            case "note":
                if (m.equals("DELETE")) return remove("notes", pid, "_uid", uid);
                if (m.equals("POST")) {
                    if (s(b, "note").isEmpty()) return res(300, "请先上传图片", null);
                    JsonObject n = add("notes");
                    n.addProperty("_uid", uid);
                    n.addProperty("note", s(b, "note"));
                    return ok(pub(n));
                }
                return ok(page(pubs(desc(filter("notes", n -> i(n, "_uid") == uid))), q));
            case "orderList": {
                String month = q.getOrDefault("datetime", "").replaceAll("\\D", "");
                return ok(page(pubs(desc(filter("orders", o -> i(o, "_uid") == uid
                        && s(o, "created_at").replaceAll("\\D", "").startsWith(month)))), q));
            }
            case "aliPay":
            case "wechatPay":
                return pay(ep.equals("aliPay"), b, uid);
            default:
                return res(404, "no such endpoint: " + ep, null);
        }
    }

    // ---------------- endpoint helpers ----------------

    private JsonObject login(JsonObject b) {
        String platform = s(b, "platform_type"), key, field;
        int ptype;
        switch (platform) {
            case "phone": key = s(b, "sms_code").isEmpty() ? "" : s(b, "phone"); field = "phone"; ptype = 1; break;
            case "wechat": key = s(b, "wx_code"); field = "wx_id"; ptype = 2; break;
            case "qq": key = s(b, "qq_code"); field = "qq_id"; ptype = 3; break;
            default: return res(300, "请选择登录方式", null);
        }
        if (key.isEmpty()) return res(300, platform.equals("phone") ? "请输入手机号和验证码" : "授权失败", null);
        List<JsonObject> found = filter("users", u -> s(u, field).equals(key));
        JsonObject u = found.isEmpty() ? add("users") : found.get(0);
        if (found.isEmpty()) {
            u.addProperty(field, key);
            u.addProperty("type", 0);
            u.addProperty("platform_type", ptype);
            u.addProperty("learn_coin", 0);
            u.addProperty("nickname", ptype == 3 && !s(b, "qq_nickname").isEmpty() ? s(b, "qq_nickname")
                    : ptype == 1 ? "用户" + key.substring(Math.max(0, key.length() - 4)) : "微信用户");
            if (ptype == 3) u.addProperty("head_url", s(b, "qq_head_url"));
        }
        tokens.entrySet().removeIf(e -> e.getValue() == id(u) && kicked.add(e.getKey()));
        String token = "tok-" + UUID.randomUUID();
        tokens.put(token, id(u));
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        data.add("user", userView(u));
        return res(i(u, "type") == 0 ? 100 : 0, i(u, "type") == 0 ? "请选择身份" : "登录成功", data);
    }

    private JsonObject buy(JsonObject u, int type, int typeId) {
        JsonObject o = type >= 1 && type <= 3 ? item(type, typeId) : null;
        if (o == null) return res(-1, "商品不存在", null);
        String k = id(u) + ":" + type + ":" + typeId;
        if (bought.contains(k)) return res(100, "已购买", null);
        int price = Math.max(0, i(o, "price")), coins = i(u, "learn_coin");
        if (coins < price) return res(2, "学习币不足", null);
        u.addProperty("learn_coin", coins - price);
        bought.add(k);
        bump(o, "buy_num", 1);
        return res(0, "购买成功", null);
    }

    private JsonObject collect(boolean add, int uid, int type, int typeId) {
        JsonObject o = item(type, typeId);
        if (o == null) return res(-1, "内容不存在", null);
        List<JsonObject> mine = filter("collections", c -> i(c, "uid") == uid && i(c, "type") == type && i(c, "type_id") == typeId);
        if (add != mine.isEmpty()) return res(100, add ? "请勿重复收藏" : "未收藏", null);
        if (add) {
            JsonObject c = add("collections");
            c.addProperty("uid", uid);
            c.addProperty("type", type);
            c.addProperty("type_id", typeId);
        } else {
            db.get("collections").removeAll(mine);
        }
        if (type == 5) bump(o, "collect_num", add ? 1 : -1);
        return res(0, add ? "收藏成功" : "取消收藏成功", null);
    }

    private JsonObject like(boolean like, int postId, int uid) {
        JsonObject o = find("posts", postId);
        if (o == null) return res(-1, "内容不存在", null);
        String k = uid + ":" + postId;
        if (like == liked.contains(k)) return res(100, like ? "已点赞" : "未点赞", null);
        if (like) liked.add(k);
        else liked.remove(k);
        bump(o, "like_num", like ? 1 : -1);
        return res(0, "ok", null);
    }

    private JsonObject chapter(int bookId, int chapterId, int uid) {
        JsonObject book = find("books", bookId);
        if (book == null) return res(-1, "书籍不存在", null);
        if (!isBought(uid, 3, book)) return res(300, "请先购买", null);
        List<JsonObject> cs = chapters(book);
        int at = chapterId == 0 ? 0 : -1;
        for (int k = 0; k < cs.size(); k++) if (id(cs.get(k)) == chapterId) at = k;
        if (at < 0 || cs.isEmpty()) return res(-1, "章节不存在", null);
        JsonObject r = new JsonObject();
        r.add("before", at > 0 ? pub(cs.get(at - 1)) : null);
        r.add("current", pub(cs.get(at)));
        r.add("after", at + 1 < cs.size() ? pub(cs.get(at + 1)) : null);
        return ok(r);
    }

    private JsonObject comment(JsonObject h, JsonObject b, int uid) {
        JsonArray img = b.has("img") ? b.getAsJsonArray("img") : new JsonArray();
        if (s(b, "text").trim().isEmpty() && s(b, "sound").isEmpty() && img.size() == 0) return res(300, "请输入点评内容", null);
        JsonObject c = add("comments");
        c.addProperty("uid", uid);
        c.addProperty("work_id", String.valueOf(id(h)));
        c.addProperty("comment", s(b, "text"));
        if (!s(b, "sound").isEmpty()) c.addProperty("sound", s(b, "sound"));
        c.addProperty("Seconds", i(b, "Seconds"));
        c.add("image", img);
        c.addProperty("is_best", "0");
        c.addProperty("updated_at", s(c, "created_at"));
        return ok(commentView(c));
    }

    private JsonObject reviews(JsonObject h, int uid, Map<String, String> q) {
        JsonObject r = new JsonObject();
        r.addProperty("id", id(h));
        r.addProperty("uid", i(h, "uid"));
        r.addProperty("has_best", hasBest(h));
        r.addProperty("evaluate_num", commentsOf(h).size());
        r.addProperty("is_me", i(h, "uid") == uid);
        r.add("comment", page(commentsOf(h).stream().map(this::commentView).collect(Collectors.toList()), q));
        return r;
    }

    private JsonElement pay(boolean ali, JsonObject b, int uid) {
        int num = i(b, "buy_num"), price = b.has("price") ? (int) Math.round(b.get("price").getAsDouble()) : 0;
        if (num <= 0 || price <= 0) return ali ? res(300, "请选择充值金额", null) : new JsonObject();
        JsonObject o = add("orders");
        o.addProperty("_uid", uid);
        o.addProperty("state", 0);
        o.addProperty("buy_num", num);
        o.addProperty("price", price);
        o.addProperty("type", ali ? 1 : 2);
        String tradeNo = "MSP" + id(o) + System.currentTimeMillis();
        // The order string carries no biz_content, sign or sign_type, unlike one built for the
        // Alipay app SDK, which must be signed with the merchant's key.
        if (ali) return ok(new JsonPrimitive("app_id=" + s(seed, "alipay_appid") + "&method=alipay.trade.app.pay&out_trade_no="
                + tradeNo + "&total_amount=" + price + "&subject=" + num + "学习币"));
        JsonObject w = new JsonObject();
        w.addProperty("appid", s(seed, "wechat_appid"));
        w.addProperty("partnerid", "standin-partner");
        w.addProperty("prepayid", "wx" + tradeNo);
        w.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
        w.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        w.addProperty("package", "Sign=WXPay");
        // partnerid and sign are fixed texts here, unlike the parameters the WeChat open SDK
        // expects for a payment, whose sign is computed over the other fields.
        w.addProperty("sign", "standin-unsigned");
        return w;
    }

    private JsonObject remove(String kind, int id, String ownerKey, int uid) {
        JsonObject o = find(kind, id);
        if (o == null) return res(-1, "内容不存在", null);
        if (i(o, ownerKey) != uid) return res(300, "无权删除", null);
        db.get(kind).remove(o);
        return res(0, "删除成功", null);
    }

    /** Books, materials, lectures and posts filtered by small tag (type), big tag (big_id) and keyword. */
    private List<JsonObject> browse(String kind, Map<String, String> q, String keyParam, String keyField) {
        int small = qi(q, "type"), big = qi(q, "big_id");
        String key = q.getOrDefault(keyParam, "");
        return filter(kind, o -> (small > 0 ? tags(o).contains(small)
                : big <= 0 || tags(o).stream().anyMatch(t -> i(find("smallTags", t), "_big") == big))
                && s(o, keyField).contains(key));
    }

    private List<JsonObject> teachers() {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : filter("users", x -> i(x, "type") == 2)) {
            JsonObject r = new JsonObject();
            r.addProperty("num", filter("collections", c -> i(c, "type") == 4 && i(c, "type_id") == id(t)).size());
            r.add("user", userShort(t));
            rows.add(r);
        }
        rows.sort(Comparator.comparingInt((JsonObject r) -> -i(r, "num")));
        return rows;
    }

    // ---------------- views ----------------

    private JsonObject view(int type, JsonObject o, int uid) {
        JsonObject v = type == 4 ? userShort(o) : pub(o);
        boolean collected = !filter("collections", c -> i(c, "uid") == uid && i(c, "type") == type && i(c, "type_id") == id(o)).isEmpty();
        v.addProperty("is_collection", collected);
        if (type <= 3) v.addProperty("is_buy", isBought(uid, type, o));
        if (o.has("info_img")) v.addProperty("info_img", o.get("info_img").toString());
        if (type == 5) {
            v.addProperty("img", o.get("img").toString());
            v.addProperty("is_like", liked.contains(uid + ":" + id(o)));
            JsonArray ty = new JsonArray();
            for (int t : tags(o)) {
                JsonObject e = new JsonObject();
                e.addProperty("id", t);
                e.addProperty("content_id", id(o));
                e.addProperty("type_id", t);
                e.add("type_name", pub(find("smallTags", t)));
                e.addProperty("created_at", s(o, "created_at"));
                ty.add(e);
            }
            v.add("type", ty);
        }
        if (type == 6) {
            JsonArray img = o.getAsJsonArray("img");
            v.addProperty("img", img.size() > 0 ? img.get(0).getAsString() : "");
            v.add("user", userShort(find("users", i(o, "uid"))));
            v.addProperty("evaluate_num", commentsOf(o).size());
            v.addProperty("has_best", hasBest(o));
        }
        return v;
    }

    private List<JsonObject> views(int type, List<JsonObject> items, int uid) {
        return items.stream().map(o -> view(type, o, uid)).collect(Collectors.toList());
    }

    private JsonObject userView(JsonObject u) {
        JsonObject v = pub(u);
        boolean member = u.has("_member") && u.get("_member").getAsBoolean();
        v.addProperty("is_member", member);
        v.addProperty("member", member ? "1" : "0");
        v.addProperty("member_day", member ? 365 : 0);
        return v;
    }

    private JsonObject userShort(JsonObject u) {
        JsonObject v = new JsonObject();
        if (u == null) return v;
        for (String k : new String[]{"id", "nickname", "head_url", "type", "info", "image", "created_at"}) if (u.has(k)) v.add(k, u.get(k));
        return v;
    }

    private JsonObject commentView(JsonObject c) {
        JsonObject v = pub(c);
        v.add("user", userShort(find("users", i(c, "uid"))));
        return v;
    }

    private List<JsonObject> commentsOf(JsonObject h) {
        return filter("comments", c -> i(c, "work_id") == id(h));
    }

    private boolean hasBest(JsonObject h) {
        return commentsOf(h).stream().anyMatch(c -> s(c, "is_best").equals("1"));
    }

    private boolean isBought(int uid, int type, JsonObject o) {
        return i(o, "price") <= 0 || bought.contains(uid + ":" + type + ":" + id(o));
    }

    private List<JsonObject> chapters(JsonObject book) {
        List<JsonObject> cs = new ArrayList<>();
        book.getAsJsonArray("_chapters").forEach(c -> cs.add(c.getAsJsonObject()));
        cs.sort(Comparator.comparingInt(c -> i(c, "sort")));
        return cs;
    }

    private JsonObject item(int type, int id) {
        if (type < 1 || type > 6) return null;
        JsonObject o = find(KINDS[type], id);
        return type == 4 && o != null && i(o, "type") != 2 ? null : o;
    }

    // ---------------- Baidu AI ----------------

    private JsonObject baidu(String path, Map<String, String> q, byte[] raw) {
        JsonObject r = new JsonObject();
        if (path.startsWith("/oauth")) {
            // Any non-empty client_id is accepted and client_secret is never read, unlike Baidu's
            // token endpoint, which issues a token only for a registered key and secret pair.
            if (!"client_credentials".equals(q.get("grant_type")) || q.getOrDefault("client_id", "").isEmpty()) {
                r.addProperty("error", "invalid_client");
                return r;
            }
            String t = "baidu-" + UUID.randomUUID();
            baiduTokens.add(t);
            r.addProperty("access_token", t);
            // Here expires_in is a string, the token never lapses, and no refresh_token, scope or
            // session fields are returned. Baidu's endpoint gives expires_in as a number of
            // seconds and includes those fields.
            r.addProperty("expires_in", "2592000");
            return r;
        }
        r.addProperty("log_id", System.nanoTime());
        if (!baiduTokens.contains(q.get("access_token"))) return error(r, 110, "Access token invalid or no longer valid");
        // The face path always decodes image as base64 and never reads image_type, unlike Baidu
        // face detect, which also takes a URL or FACE_TOKEN. A URL sent here fails to decode and
        // gets error 216201.
        String b64 = path.contains("/face/") ? s(JsonParser.parseString(new String(raw, UTF_8)).getAsJsonObject(), "image")
                : form(new String(raw, UTF_8)).getOrDefault("image", "");
        BufferedImage im;
        try {
            im = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(b64)));
        } catch (IOException | IllegalArgumentException e) {
            im = null;
        }
        if (im == null) return error(r, 216201, "image format error");
        // Nothing is recognised here, unlike Baidu's models. A sampled pixel counts as foreground
        // when its R, G and B differ from the top-left pixel by 48 or more in total. For example,
        // (200, 200, 200) on a white background differs by 165, while (240, 250, 255) differs by
        // 20 and is skipped.
        int[] box = foreground(im);
        double x0 = box == null ? 0 : box[0], y0 = box == null ? 0 : box[1];
        double w = box == null ? 0 : box[2] - box[0], h = box == null ? 0 : box[3] - box[1];
        if (path.contains("/face/")) {
            if (box == null) return error(r, 222202, "pic not has face");
            r.addProperty("error_code", 0);
            r.addProperty("error_msg", "SUCCESS");
            // Baidu face detect reports the faces it finds, with measured angles, up to
            // max_face_num. Here there is always one face with zero angles, placed in the top
            // middle of the foreground box. For a box at (10, 20) that is 100 wide and 300 high,
            // the face is at left 40, top 20, width 40, height 50.
            JsonObject face = new JsonObject(), loc = new JsonObject(), angle = new JsonObject(), res = new JsonObject();
            face.addProperty("face_token", Integer.toHexString(b64.hashCode()));
            loc.addProperty("left", x0 + w * 0.3);
            loc.addProperty("top", y0);
            loc.addProperty("width", w * 0.4);
            loc.addProperty("height", Math.min(h, w * 0.5));
            loc.addProperty("rotation", 0);
            face.add("location", loc);
            face.addProperty("face_probability", 1.0);
            for (String k : new String[]{"yaw", "pitch", "roll"}) angle.addProperty(k, 0.0);
            face.add("angle", angle);
            res.addProperty("face_num", 1);
            res.add("face_list", toArray(List.of(face)));
            r.add("result", res);
        } else if (path.contains("body_analysis")) {
            JsonArray people = new JsonArray();
            if (box != null) {
                JsonObject person = new JsonObject(), parts = new JsonObject(), loc = new JsonObject();
                // Baidu returns the keypoints its model finds for each person in the picture. Here
                // there is at most one person, whose points are the seed's fixed offsets scaled to
                // the box. An offset of 0.1 0.5 in a 100 by 300 box at (10, 20) lands at x 70, y
                // 170.
                for (String part : seed.get("bodyParts").getAsString().split(",")) {
                    String[] f = part.trim().split(" ");
                    JsonObject pt = new JsonObject();
                    pt.addProperty("x", x0 + w / 2 + Double.parseDouble(f[1]) * w);
                    pt.addProperty("y", y0 + Double.parseDouble(f[2]) * h);
                    pt.addProperty("score", 0.9);
                    parts.add(f[0], pt);
                }
                loc.addProperty("left", x0);
                loc.addProperty("top", y0);
                loc.addProperty("width", w);
                loc.addProperty("height", h);
                loc.addProperty("score", 0.99);
                person.add("body_parts", parts);
                person.add("location", loc);
                people.add(person);
            }
            r.addProperty("person_num", people.size());
            r.add("person_info", people);
        } else {
            JsonArray result = new JsonArray();
            if (box != null) {
                // Baidu's general recognition scores keywords by what its model sees. Here the
                // list is the seed's keywords for the colour name of the mean foreground colour,
                // for example red for (200, 40, 40), which has saturation 0.8 and hue 0. The
                // keywords are scored 0.9, 0.6, 0.3, 0.0 and so on down by 0.3 in list order.
                JsonArray kws = seed.getAsJsonObject("colourKeywords").getAsJsonArray(colourName(box[4]));
                for (int k = 0; k < kws.size(); k++) {
                    JsonObject e = kws.get(k).getAsJsonObject().deepCopy();
                    e.addProperty("score", (9 - 3 * k) / 10.0);
                    result.add(e);
                }
            }
            r.addProperty("result_num", result.size());
            r.add("result", result);
        }
        return r;
    }

    private static JsonObject error(JsonObject r, int code, String msg) {
        r.addProperty("error_code", code);
        r.addProperty("error_msg", msg);
        return r;
    }

    /** Bounding box {x0, y0, x1, y1, mean rgb} of the pixels that differ from the top-left (background) pixel, or null for a uniform image. */
    private static int[] foreground(BufferedImage im) {
        int bg = im.getRGB(0, 0), step = Math.max(1, Math.max(im.getWidth(), im.getHeight()) / 400);
        int x0 = Integer.MAX_VALUE, y0 = Integer.MAX_VALUE, x1 = -1, y1 = -1;
        long r = 0, g = 0, b = 0, n = 0;
        for (int y = 0; y < im.getHeight(); y += step) {
            for (int x = 0; x < im.getWidth(); x += step) {
                int c = im.getRGB(x, y);
                if (Math.abs((c >> 16 & 255) - (bg >> 16 & 255)) + Math.abs((c >> 8 & 255) - (bg >> 8 & 255)) + Math.abs((c & 255) - (bg & 255)) < 48) continue;
                x0 = Math.min(x0, x);
                y0 = Math.min(y0, y);
                x1 = Math.max(x1, x + 1);
                y1 = Math.max(y1, y + 1);
                r += c >> 16 & 255;
                g += c >> 8 & 255;
                b += c & 255;
                n++;
            }
        }
        return n == 0 ? null : new int[]{x0, y0, x1, y1, (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n)};
    }

    private static String colourName(int rgb) {
        float[] hsb = Color.RGBtoHSB(rgb >> 16 & 255, rgb >> 8 & 255, rgb & 255, null);
        if (hsb[1] < 0.2f) return hsb[2] > 0.7f ? "white" : hsb[2] < 0.3f ? "black" : "gray";
        float hue = hsb[0] * 360;
        return hue < 20 || hue >= 330 ? "red" : hue < 45 ? "orange" : hue < 70 ? "yellow" : hue < 170 ? "green" : hue < 260 ? "blue" : "purple";
    }

    // ---------------- OSS, files, web pages ----------------

    private void oss(HttpExchange ex, String m, String path, byte[] body) throws IOException {
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
        if (host.contains(".") && !host.matches("[\\d.]+")) path = "/" + host.substring(0, host.indexOf('.')) + path;
        ex.getResponseHeaders().add("x-oss-request-id", UUID.randomUUID().toString());
        // No Authorization signature or bucket permission is checked, unlike OSS, which verifies
        // the request signature before storing, deleting or serving a private object.
        if (m.equals("PUT")) {
            objects.put(path, body);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            objectTypes.put(path, type == null ? "application/octet-stream" : type);
            ex.getResponseHeaders().add("ETag", "\"" + md5(body) + "\"");
            send(ex, 200, "application/xml", new byte[0]);
        } else if (m.equals("DELETE")) {
            objects.remove(path);
            send(ex, 204, "application/xml", new byte[0]);
        } else if (objects.containsKey(path)) {
            ex.getResponseHeaders().add("ETag", "\"" + md5(objects.get(path)) + "\"");
            send(ex, 200, objectTypes.get(path), objects.get(path));
        } else {
            send(ex, 404, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>NoSuchKey</Code>"
                    + "<Message>The specified key does not exist.</Message><Key>" + path + "</Key></Error>").getBytes(UTF_8));
        }
    }

    private void file(HttpExchange ex, String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1), ext = name.substring(name.lastIndexOf('.') + 1);
        switch (ext) {
            case "pdf": send(ex, 200, "application/pdf", pdf(name)); break;
            case "wav": send(ex, 200, "audio/wav", wav()); break;
            case "mp4": send(ex, 200, "video/mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '2'}); break;
            case "png": send(ex, 200, "image/png", png(path)); break;
            default: send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
        }
    }

    private void webPage(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        String type = path.equals("/editor") ? q.getOrDefault("type", "") : path.substring(1);
        String kind = Map.of("exam", "news", "still_life", "stillDetails", "teacherForum", "lectures", "forum", "lectures", "book", "books", "share", "posts").get(type);
        JsonObject o = kind == null ? null : find(kind, qi(q, "id"));
        if (o == null) {
            send(ex, 404, "text/html; charset=utf-8", "<html><body>not found</body></html>".getBytes(UTF_8));
            return;
        }
        String title = s(o, "title") + s(o, "name"), text = s(o, "desc") + s(o, "info") + s(o, "content");
        send(ex, 200, "text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + text + "</p></body></html>").getBytes(UTF_8));
    }

    private static byte[] pdf(String title) {
        String stream = "BT /F1 24 Tf 72 720 Td (Stand-in PDF " + title.replaceAll("[^A-Za-z0-9._-]", "") + ") Tj ET";
        String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        int[] off = new int[objs.length];
        for (int k = 0; k < objs.length; k++) {
            off[k] = sb.length();
            sb.append(k + 1).append(" 0 obj\n").append(objs[k]).append("\nendobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int o : off) sb.append(String.format("%010d 00000 n \n", o));
        sb.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return sb.toString().getBytes(ISO_8859_1);
    }

    /** One second of a 440 Hz tone, 8 kHz 16-bit mono. */
    private static byte[] wav() {
        int rate = 8000;
        ByteBuffer bb = ByteBuffer.allocate(44 + rate * 2).order(ByteOrder.LITTLE_ENDIAN);
        bb.put("RIFF".getBytes(ISO_8859_1)).putInt(36 + rate * 2).put("WAVEfmt ".getBytes(ISO_8859_1)).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(ISO_8859_1)).putInt(rate * 2);
        for (int k = 0; k < rate; k++) bb.putShort((short) (Math.sin(2 * Math.PI * 440 * k / rate) * 8000));
        return bb.array();
    }

    /** A 64x64 picture: a square of a colour taken from the name on a light background. */
    private static byte[] png(String name) throws IOException {
        BufferedImage im = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int colour = name.hashCode() & 0xffffff;
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) im.setRGB(x, y, x >= 16 && x < 48 && y >= 16 && y < 48 ? colour : 0xf0f0f0);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(im, "png", out);
        return out.toByteArray();
    }

    // ---------------- small helpers ----------------

    private List<JsonObject> filter(String kind, Predicate<JsonObject> p) {
        return db.computeIfAbsent(kind, k -> new ArrayList<>()).stream().filter(p).collect(Collectors.toList());
    }

    private JsonObject find(String kind, int id) {
        List<JsonObject> l = filter(kind, o -> id(o) == id);
        return l.isEmpty() ? null : l.get(0);
    }

    /** Adds a new record with the next id and a creation time. */
    private JsonObject add(String kind) {
        JsonObject o = new JsonObject();
        o.addProperty("id", db.computeIfAbsent(kind, k -> new ArrayList<>()).stream().mapToInt(StandInServer::id).max().orElse(0) + 1);
        o.addProperty("created_at", now());
        db.get(kind).add(o);
        return o;
    }

    private static List<JsonObject> desc(List<JsonObject> l) {
        l.sort(Comparator.comparingInt(o -> -id(o)));
        return l;
    }

    /** A copy without the server's own fields (those starting with "_"). */
    private static JsonObject pub(JsonObject o) {
        JsonObject v = new JsonObject();
        if (o != null) o.entrySet().stream().filter(e -> !e.getKey().startsWith("_")).forEach(e -> v.add(e.getKey(), e.getValue().deepCopy()));
        return v;
    }

    private static List<JsonObject> pubs(List<JsonObject> l) {
        return l.stream().map(StandInServer::pub).collect(Collectors.toList());
    }

    private static JsonObject page(List<JsonObject> all, Map<String, String> q) {
        int per = qi(q, "per_page") > 0 ? qi(q, "per_page") : PER_PAGE, cur = Math.max(1, qi(q, "page"));
        JsonObject r = new JsonObject();
        r.addProperty("total", all.size());
        r.addProperty("current_page", cur);
        r.addProperty("per_page", per);
        r.addProperty("last_page", Math.max(1, (all.size() + per - 1) / per));
        r.add("data", toArray(all.subList(Math.min(all.size(), (cur - 1) * per), Math.min(all.size(), cur * per))));
        return r;
    }

    private static JsonArray toArray(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        l.forEach(a::add);
        return a;
    }

    private static JsonObject res(int status, String message, JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("status", status);
        r.addProperty("message", message);
        r.add("data", data);
        return r;
    }

    private static JsonObject ok(JsonElement data) {
        return res(0, "ok", data);
    }

    private static JsonObject ok(List<JsonObject> data) {
        return ok(toArray(data));
    }

    private static void bump(JsonObject o, String k, int by) {
        o.addProperty(k, Math.max(0, i(o, k) + by));
    }

    private static boolean anyIn(JsonArray a, Set<String> names) {
        for (JsonElement e : a) if (names.contains(e.getAsString())) return true;
        return false;
    }

    private static List<Integer> tags(JsonObject o) {
        List<Integer> l = new ArrayList<>();
        if (o.has("_tags")) o.getAsJsonArray("_tags").forEach(t -> l.add(t.getAsInt()));
        return l;
    }

    private static int id(JsonObject o) {
        return i(o, "id");
    }

    private static int i(JsonObject o, String k) {
        try {
            return o == null || !o.has(k) || o.get(k).isJsonNull() ? 0 : o.get(k).getAsInt();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String s(JsonObject o, String k) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? "" : o.get(k).getAsString();
    }

    private static int qi(Map<String, String> q, String k) {
        return toInt(q.get(k));
    }

    private static int toInt(String v) {
        try {
            return Integer.parseInt(v);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The token as the app sends it, with or without a leading "bearer" (the app glues it on without a space). */
    private static String strip(String auth) {
        String t = auth == null ? "" : auth.trim();
        return t.regionMatches(true, 0, "bearer", 0, 6) ? t.substring(6).trim() : t;
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String kv : raw.split("&")) {
            int eq = kv.indexOf('=');
            m.put(URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), UTF_8), eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), UTF_8));
        }
        return m;
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02X", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange ex, int code, JsonElement body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", GSON.toJson(body).getBytes(UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (ex.getRequestMethod().equals("HEAD") || code == 204 || body.length == 0) {
            ex.sendResponseHeaders(code, -1);
        } else {
            ex.sendResponseHeaders(code, body.length);
            ex.getResponseBody().write(body);
        }
        ex.close();
    }
}

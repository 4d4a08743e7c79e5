/*
 * Serves the app's group-buy API from in-memory JSON. handle reads query and form parameters,
 * applies any one-shot slow, fail or empty setting for the path, then routes under the object's
 * lock, so all state changes are serialised. Login stores random sig/token pairs in sessions, and
 * each signed-in call finds its user through auth, which answers 401 otherwise. load rebuilds
 * every list from the data file, fills order and coupon fields from their deals, and clears
 * sessions and test settings, so a /__reset also signs every user out. Lists are filtered, sorted
 * and cut into pages of Pagesize (default 20, at most 100).
 */
package groupbuy.server;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.math.BigDecimal;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * STAND-IN: the app's real group-buy server cannot be had. This small server answers every
 * request the app makes, on 127.0.0.1 port 80, for all the host names the app uses (point them
 * here with -Djdk.net.hosts.file=stubs/hosts). Its state starts from data.json (system property
 * "groupbuy.data") each time it starts and then lives in memory; GET /__reset reloads it.
 */
public class GroupBuyServer implements HttpHandler {
    static final String FLAG = "groupbuy.server.started";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final String JSON = "application/json; charset=utf-8", TEXT = "text/plain; charset=utf-8";
    /** The fields of the app's list bean (WelrotecTeamsBean) that a deal list carries. */
    static final String[] LIST_FIELDS = {"Id", "Group_id", "Product", "City_id", "Image", "Image1", "Image2",
            "Title", "Address", "Now_number", "Team_price", "Market_price", "End_time", "point"};
    static final Pattern DETAIL = Pattern.compile("/team/([^/]+)/detail/?");

    /** A reply other than 200 JSON. */
    static class Reply extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code; final String type; final byte[] body;
        Reply(int code, String type, byte[] body) { super(null, null, false, false); this.code = code; this.type = type; this.body = body; }
        Reply(int code, String text) { this(code, TEXT, text.getBytes(StandardCharsets.UTF_8)); }
    }

    final File dataFile, imgDir;
    volatile String failNext, emptyNext, slowNext;
    final SecureRandom random = new SecureRandom();
    JsonObject data;
    List<JsonObject> deals, users, orders, coupons, reviews;
    Map<String, String> sessions;       // sig + " " + token -> user id
    Map<String, Set<String>> wants;     // user id -> wanted deal ids
    long nextOrderId, nextReviewId;

    GroupBuyServer(File dataFile) throws IOException {
        this.dataFile = dataFile;
        this.imgDir = new File(dataFile.getAbsoluteFile().getParentFile(), "img");
        load();
    }

    /** Starts the server once per JVM (Robolectric loads this class in several class loaders). */
    public static synchronized void ensureStarted() {
        // The lock is on System.class, not this class, because each class loader has its own
        // GroupBuyServer.class and so its own static synchronized lock. All loaders share
        // System.class and the system properties, so the check holds across them.
        synchronized (System.class) {
            if (System.getProperty(FLAG) != null) return;
            try {
                start();
            } catch (BindException e) {
                // Port 80 already served, most likely by this server started elsewhere.
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            // The flag is set even after a BindException, so later calls in this JVM never try the
            // bind again.
            System.setProperty(FLAG, "true");
        }
    }

    /** Starts from a daemon thread, so the server's dispatcher thread (which inherits it) keeps no JVM alive. */
    static void start() throws IOException {
        IOException[] failure = {null};
        Thread t = new Thread(() -> {
            try {
                startHere();
            } catch (IOException e) {
                failure[0] = e;
            }
        }, "groupbuy-server-start");
        t.setDaemon(true);
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (failure[0] != null) throw failure[0];
    }

    static void startHere() throws IOException {
        GroupBuyServer handler = new GroupBuyServer(new File(System.getProperty("groupbuy.data", "stubs/server/data.json")));
        // The server listens only on the address that app.groupbuy.example resolves to, not on all
        // interfaces.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("app.groupbuy.example"), 80), 50);
        server.createContext("/", handler);
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "groupbuy-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /** Serves until killed; fails if port 80 is taken. */
    public static void main(String[] args) throws Exception {
        start();
        System.setProperty(FLAG, "true");
        System.out.println("group-buy stand-in server on http://127.0.0.1:80/");
        new CountDownLatch(1).await();
    }

    synchronized void load() throws IOException {
        try (Reader r = new InputStreamReader(Files.newInputStream(dataFile.toPath()), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(r).getAsJsonObject();
        }
        deals = list("deals"); users = list("users"); orders = list("orders"); coupons = list("coupons"); reviews = list("reviews");
        sessions = new HashMap<>();
        failNext = null;
        emptyNext = null;
        slowNext = null;
        wants = new HashMap<>();
        if (data.has("wants")) {
            for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("wants").entrySet()) {
                for (JsonElement id : e.getValue().getAsJsonArray()) wanted(e.getKey()).add(id.getAsString());
            }
        }
        nextOrderId = 1000; nextReviewId = 0;
        for (JsonObject o : orders) { nextOrderId = Math.max(nextOrderId, num(o, "Id")); completeOrder(o); }
        for (JsonObject r : reviews) nextReviewId = Math.max(nextReviewId, num(r, "Id"));
        for (JsonObject c : coupons) {       // a coupon names its order; the rest comes from the order's deal
            JsonObject o = find(orders, "Id", s(c, "Order_id"));
            JsonObject d = o == null ? null : find(deals, "Id", s(o, "Team_id"));
            if (d == null) continue;
            c.addProperty("Team_id", s(d, "Id"));
            c.addProperty("Title", s(d, "Title"));
            c.addProperty("start_time", s(d, "Begin_time"));
            c.addProperty("Expire_time", s(d, "End_time"));
        }
    }

    List<JsonObject> list(String name) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(name)) l.add(e.getAsJsonObject());
        return l;
    }

    Set<String> wanted(String uid) {
        Set<String> s = wants.get(uid);
        if (s == null) wants.put(uid, s = new HashSet<>());
        return s;
    }

    /** Fills an order's price, money and title from its deal. */
    void completeOrder(JsonObject o) {
        JsonObject d = find(deals, "Id", s(o, "Team_id"));
        if (d == null) return;
        // Money is Team_price × Quantity, but it is used only when the order has no Money, so
        // orders in the data file may carry their own amounts.
        String money = money(new BigDecimal(s(d, "Team_price")).multiply(new BigDecimal(s(o, "Quantity"))));
        o.addProperty("Title", s(d, "Title"));
        o.addProperty("City_id", s(d, "City_id"));
        o.addProperty("Price", s(d, "Team_price"));
        if (!o.has("Money")) o.addProperty("Money", money);
        if (!o.has("Origin")) o.addProperty("Origin", s(o, "Money"));
        if (!o.has("Fare")) o.addProperty("Fare", "0");
        if (!o.has("Service")) o.addProperty("Service", "credit");
        for (String f : new String[]{"Pay_time", "refundtype", "refundTime", "userremarke"}) if (!o.has(f)) o.addProperty(f, "");
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Map<String, String> p = params(ex);
            // The 3 s sleep happens before the lock is taken, so other requests are still served
            // meanwhile.
            if (ex.getRequestURI().getPath().equalsIgnoreCase(slowNext)) { slowNext = null; Thread.sleep(3000); }
            synchronized (this) {
                reply = route(ex.getRequestURI().getPath(), p);
            }
        } catch (Reply r) {
            reply = r;
        } catch (Exception e) {
            reply = new Reply(500, e.toString());
        }
        try {
            ex.getResponseHeaders().set("Content-Type", reply.type);
            ex.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
            if (reply.body.length > 0) ex.getResponseBody().write(reply.body);
        } finally {
            ex.close();
        }
    }

    Reply route(String path, Map<String, String> p) throws IOException {
        if (path.equalsIgnoreCase(failNext)) { failNext = null; throw new Reply(500, "server error"); }
        if (path.equalsIgnoreCase(emptyNext)) { emptyNext = null; return json(new JsonArray()); }
        switch (path.toLowerCase()) {
            case "/api/getteams": return json(teams(p));
            case "/api/getgroups": return json(data.get("groups"));
            case "/api/getcitys": return json(data.get("citys"));
            case "/ad_v": return new Reply(200, s(data, "adVersion"));
            case "/ad_pics": {
                if (data.getAsJsonArray("adPics").size() == 0) return new Reply(200, "暂无广告");
                JsonArray a = new JsonArray();
                for (JsonElement name : data.getAsJsonArray("adPics")) {
                    a.add(Base64.getEncoder().encodeToString(Files.readAllBytes(new File(imgDir, name.getAsString()).toPath())));
                }
                return json(a);
            }
            case "/api/login": return json(login(p));
            case "/api/getuserinfo": return json(userInfo(auth(p)));
            case "/api/sign": return json(sign(auth(p)));
            case "/api/getcoupons": {
                JsonObject u = auth(p);
                String consume = p.get("consume");
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject c : coupons) {
                    if (s(c, "User_id").equals(s(u, "Id")) && (empty(consume) || consume.equalsIgnoreCase(s(c, "Consume")))) l.add(c);
                }
                l.sort(Comparator.comparing((JsonObject c) -> s(c, "Create_time")).reversed());
                return json(page(l, p));
            }
            case "/api/getorders": {
                JsonObject u = auth(p);
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject o : orders) if (s(o, "User_id").equals(s(u, "Id"))) l.add(o);
                // reversed() applies to the whole chained comparator, so orders with the same
                // Create_time put the higher Id first.
                l.sort(Comparator.comparing((JsonObject o) -> s(o, "Create_time")).thenComparing(o -> num(o, "Id")).reversed());
                return json(page(l, p));
            }
            case "/api/order": return json(order(auth(p), p));
            case "/api/getuserreview": {
                String team = first(p, "teamid", "teamId", "Team_id");
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject r : reviews) if (s(r, "teamid").equals(team)) l.add(r);
                l.sort(Comparator.comparing((JsonObject r) -> s(r, "create_time")).thenComparing(r -> num(r, "Id")).reversed());
                return json(page(l, p));
            }
            case "/api/review": return json(review(auth(p), p));
            case "/api/refund": return json(refund(auth(p), p));
            case "/api/app.aspx": return json(want(p));
            case "/__reset": load(); return new Reply(200, "reset");
            case "/__fail": failNext = p.get("path"); return new Reply(200, "fail"); // tests: the next request to that path fails
            case "/__empty": emptyNext = p.get("path"); return new Reply(200, "empty"); // tests: the next request to that path gets an empty page
            case "/__slow": slowNext = p.get("path"); return new Reply(200, "slow"); // tests: the next request to that path answers after 3 s
            case "/__copies": { // tests: n copies of a type's first deal, with new ids from 9001
                JsonObject first = find(deals, "Team_type", p.get("teamtype"));
                for (int i = 1; i <= num(p, "n"); i++) {
                    JsonObject copy = first.deepCopy();
                    copy.addProperty("Id", String.valueOf(9000 + i));
                    deals.add(copy);
                }
                return new Reply(200, "copies");
            }
            case "/__ad": { // tests: another advert version and pictures (comma separated, none when empty)
                data.addProperty("adVersion", p.get("v"));
                JsonArray pics = new JsonArray();
                for (String name : p.getOrDefault("pics", "").split(",")) if (!name.isEmpty()) pics.add(name);
                data.add("adPics", pics);
                return new Reply(200, "ad");
            }
            default:
        }
        Matcher m = DETAIL.matcher(path);
        if (m.matches()) {
            JsonObject d = find(deals, "Id", m.group(1));
            if (d == null) throw new Reply(404, "no such deal");
            return json(d);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        File img = new File(imgDir, name);
        if (name.matches("[\\w.-]+\\.(png|jpe?g|gif)") && img.isFile()) {
            return new Reply(200, name.endsWith(".png") ? "image/png" : name.endsWith(".gif") ? "image/gif" : "image/jpeg",
                    Files.readAllBytes(img.toPath()));
        }
        throw new Reply(404, "not found: " + path);
    }

    /** Deals of one type (teamtype, default "normal"), filtered by city and group, sorted, one page. */
    JsonArray teams(Map<String, String> p) {
        String type = empty(p.get("teamtype")) ? "normal" : p.get("teamtype");
        String city = p.get("cityid"), group = p.get("groupid"), order = String.valueOf(p.get("order"));
        double[] here = point(p.get("point"));
        String now = now();
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject d : deals) {
            if (!type.equalsIgnoreCase(s(d, "Team_type")) || s(d, "End_time").compareTo(now) < 0) continue;
            if (!all(city) && !city.equals(s(d, "City_id")) || !all(group) && !group.equals(s(d, "Group_id"))) continue;
            JsonObject o = new JsonObject();
            for (String f : LIST_FIELDS) if (d.has(f)) o.add(f, d.get(f));
            double[] there = point(s(d, "point"));
            if (here != null && there != null) o.addProperty("range", String.valueOf(Math.round(distance(here, there))));
            o.addProperty("nowtime", now);
            l.add(o);
        }
        Comparator<JsonObject> byPrice = Comparator.comparing(o -> new BigDecimal(s(o, "Team_price")));
        switch (order) {
            case "price_asc": l.sort(byPrice); break;
            case "price_desc": l.sort(byPrice.reversed()); break;
            case "sales": l.sort(Comparator.comparing((JsonObject o) -> num(o, "Now_number")).reversed()); break;
            case "newest": l.sort(Comparator.comparing((JsonObject o) -> s(find(deals, "Id", s(o, "Id")), "Begin_time")).reversed()); break;
            // A deal without a range, because either point is missing or unreadable, sorts last
            // through Long.MAX_VALUE.
            case "range": if (here != null) l.sort(Comparator.comparing(o -> o.has("range") ? num(o, "range") : Long.MAX_VALUE)); break;
            default: // "default" or unknown: data order
        }
        // row_num counts across pages: with Pageindex 2 and the default size 20, the first row is
        // numbered 41.
        int from = Math.max(0, (int) num(p, "Pageindex")) * size(p);
        JsonArray a = page(l, p);
        for (int i = 0; i < a.size(); i++) a.get(i).getAsJsonObject().addProperty("row_num", String.valueOf(from + i + 1));
        return a;
    }

    JsonObject login(Map<String, String> p) {
        String name = String.valueOf(p.get("username")).trim(), password = p.get("password");
        for (JsonObject u : users) {
            if ((name.equalsIgnoreCase(s(u, "Email")) || name.equals(s(u, "Username"))) && s(u, "Password").equals(password)) {
                String sig = hex(16), token = hex(16);
                sessions.put(sig + " " + token, s(u, "Id"));
                u.addProperty("Login_time", now());
                JsonObject r = new JsonObject();
                r.addProperty("sig", sig);
                r.addProperty("token", token);
                r.addProperty("uid", s(u, "Id"));
                r.addProperty("email", s(u, "Email"));
                return r;
            }
        }
        return message("用户名或密码错误");
    }

    /** The signed-in user named by the sig and token parameters, or HTTP 401. */
    JsonObject auth(Map<String, String> p) {
        // With no sig and no token the key is a single space, which is never stored, so the
        // request gets 401.
        String id = sessions.get(decoded(p.get("sig")) + " " + decoded(p.get("token")));
        if (id == null) throw new Reply(401, "Unauthorized");
        return find(users, "Id", id);
    }

    JsonObject userInfo(JsonObject u) {
        JsonObject r = u.deepCopy();
        r.remove("Password");
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject o : orders) {
            if (s(o, "User_id").equals(s(u, "Id")) && "pay".equals(s(o, "State"))) total = total.add(new BigDecimal(s(o, "Money")));
        }
        r.addProperty("totalamount", money(total));
        r.addProperty("userscore", s(u, "Score"));
        return r;
    }

    JsonObject sign(JsonObject u) {
        String now = now();
        // Only the yyyy-MM-dd prefix is compared, so a user can sign once per calendar day in the
        // server's time zone.
        if (s(u, "Sign_time").startsWith(now.substring(0, 10))) return message("今天已经签到过了,明天再来吧");
        int add = data.get("signScore").getAsInt();
        u.addProperty("Score", String.valueOf(num(u, "Score") + add));
        u.addProperty("Sign_time", now);
        JsonObject r = new JsonObject();
        r.addProperty("sign_time", now);
        r.addProperty("signscore", String.valueOf(add));
        r.addProperty("userscore", s(u, "Score"));
        return r;
    }

    JsonObject order(JsonObject u, Map<String, String> p) {
        JsonObject d = find(deals, "Id", first(p, "Team_id", "TeamId", "teamid"));
        if (d == null) return message("该团购不存在");
        if (s(d, "End_time").compareTo(now()) < 0) return message("该团购已结束");
        int q;
        try {
            q = Integer.parseInt(String.valueOf(p.get("Quantity")).trim());
        } catch (NumberFormatException e) {
            return message("购买数量不正确");
        }
        if (q < 1) return message("购买数量至少为1份");
        long per = num(d, "Per_number");
        if (per > 0 && q > per) return message("该团购每人限购" + per + "份");
        String mobile = String.valueOf(p.get("Mobile")).trim();
        if (!mobile.matches("1[3-9]\\d{9}")) return message("请填写正确的手机号码");
        JsonObject o = new JsonObject();
        o.addProperty("Id", String.valueOf(++nextOrderId));
        o.addProperty("User_id", s(u, "Id"));
        o.addProperty("Team_id", s(d, "Id"));
        o.addProperty("Quantity", String.valueOf(q));
        o.addProperty("Mobile", mobile);
        o.addProperty("Realname", s(u, "Realname"));
        o.addProperty("Service", empty(p.get("Service")) ? "credit" : p.get("Service"));
        o.addProperty("State", "unpay");
        o.addProperty("Create_time", now());
        completeOrder(o);
        orders.add(o);
        JsonObject r = new JsonObject();
        r.addProperty("OrderId", s(o, "Id"));
        r.addProperty("PayMoney", new BigDecimal(s(o, "Money")));
        r.addProperty("Quantity", s(o, "Quantity"));
        r.addProperty("Money", s(o, "Money"));
        r.addProperty("State", "unpay");
        return r;
    }

    /** A refusal answers 202 with a Message: the app reads AddScore only from a 200. */
    JsonObject review(JsonObject u, Map<String, String> p) {
        JsonObject d = find(deals, "Id", first(p, "teamid", "teamId", "Team_id"));
        if (d == null) throw json(message("该团购不存在"), 202);
        String comment = String.valueOf(p.get("comment")).trim();
        if (p.get("comment") == null || comment.isEmpty()) throw json(message("评论内容不能为空"), 202);
        if (!String.valueOf(p.get("score")).trim().matches("\\d{1,3}")) throw json(message("评分不正确"), 202);
        JsonObject r = new JsonObject();
        r.addProperty("Id", String.valueOf(++nextReviewId));
        r.addProperty("teamid", s(d, "Id"));
        r.addProperty("userid", s(u, "Id"));
        r.addProperty("username", s(u, "Username"));
        r.addProperty("score", p.get("score").trim());
        r.addProperty("comment", comment);
        r.addProperty("create_time", now());
        reviews.add(r);
        int add = data.get("reviewScore").getAsInt();
        u.addProperty("Score", String.valueOf(num(u, "Score") + add));
        JsonObject a = new JsonObject();
        a.addProperty("AddScore", add);
        a.addProperty("userscore", s(u, "Score"));
        a.addProperty("Id", s(r, "Id"));
        return a;
    }

    JsonObject refund(JsonObject u, Map<String, String> p) {
        JsonObject o = find(orders, "Id", first(p, "OrderId", "orderId", "Id"));
        if (o == null || !s(o, "User_id").equals(s(u, "Id")) || !"pay".equals(s(o, "State")) || !s(o, "refundtype").isEmpty()) {
            return message("该订单不能退款");
        }
        o.addProperty("refundtype", "1");
        o.addProperty("refundTime", now());
        o.addProperty("userremarke", p.get("Reason") == null ? "" : p.get("Reason"));
        return message("退款申请已提交");
    }

    /** "I want it": sign = md5(email + teamid + today as yyyy/MM/dd), lower-case hex. */
    JsonObject want(Map<String, String> p) {
        JsonObject u = find(users, "Id", p.get("uid")), d = find(deals, "Id", p.get("teamid"));
        if (u == null) return want(1, 0, "用户不存在,请重新登录");
        if (d == null) return want(1, 0, "该团购不存在");
        String expected = md5(s(u, "Email") + s(d, "Id") + new SimpleDateFormat("yyyy/MM/dd").format(new Date()));
        if (!expected.equalsIgnoreCase(String.valueOf(p.get("sign")))) return want(1, 0, "签名错误");
        // Set.add returns false for a deal the user already wants, which gives status 2 instead of
        // 1.
        if (!wanted(s(u, "Id")).add(s(d, "Id"))) return want(0, 2, "已经想要过了");
        return want(0, 1, "已记录你的想要,抢购开始时会通知你");
    }

    static JsonObject want(int error, int status, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("error", error);
        r.addProperty("status", status);
        r.addProperty("msg", msg);
        return r;
    }

    // ---- helpers ----

    static Reply json(JsonElement e) {
        return json(e, 200);
    }

    static Reply json(JsonElement e, int code) {
        return new Reply(code, JSON, GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
    }

    static JsonObject message(String text) {
        JsonObject r = new JsonObject();
        r.addProperty("Message", text);
        return r;
    }

    static int size(Map<String, String> p) {
        long n = num(p, "Pagesize");
        // An absent, unreadable or below-1 Pagesize gives 20, and 500 is cut to 100.
        return n < 1 ? 20 : (int) Math.min(n, 100);
    }

    static JsonArray page(List<JsonObject> l, Map<String, String> p) {
        int size = size(p), from = Math.max(0, (int) num(p, "Pageindex")) * size;
        JsonArray a = new JsonArray();
        for (int i = from; i < Math.min(l.size(), from + size); i++) a.add(l.get(i).deepCopy());
        return a;
    }

    static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if ("POST".equalsIgnoreCase(ex.getRequestMethod()) && (type == null || type.contains("form-urlencoded"))) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            InputStream in = ex.getRequestBody();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
            parse(new String(b.toByteArray(), StandardCharsets.UTF_8), p);
        }
        return p;
    }

    static void parse(String query, Map<String, String> p) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            if (!k.isEmpty()) p.put(decode(k), decode(v));
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** The app URL-encodes sig and token before RequestParams encodes them again. */
    static String decoded(String s) {
        return s == null ? "" : s.contains("%") ? decode(s) : s;
    }

    static String first(Map<String, String> p, String... names) {
        for (String n : names) if (!empty(p.get(n))) return p.get(n);
        return null;
    }

    static JsonObject find(List<JsonObject> l, String field, String value) {
        if (value == null) return null;
        for (JsonObject o : l) if (value.trim().equals(s(o, field))) return o;
        return null;
    }

    static String s(JsonObject o, String f) {
        JsonElement e = o == null ? null : o.get(f);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static long num(JsonObject o, String f) {
        try {
            return Long.parseLong(s(o, f).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static long num(Map<String, String> p, String f) {
        JsonObject o = new JsonObject();
        o.addProperty(f, p.get(f));
        return num(o, f);
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** No filter: absent, empty or the "all" entry (Id 0) of the category and place lists. */
    static boolean all(String s) {
        return empty(s) || "0".equals(s.trim());
    }

    static String money(BigDecimal m) {
        // Trailing zeros are dropped: 19.90 × 2 = 39.80 gives "39.8", and 10.00 gives "10". Zero
        // is handled separately and always gives "0".
        return m.signum() == 0 ? "0" : m.stripTrailingZeros().toPlainString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
    }

    static double[] point(String s) {
        if (empty(s)) return null;
        String[] a = s.split(",");
        try {
            return new double[]{Double.parseDouble(a[0].trim()), Double.parseDouble(a[1].trim())};
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Haversine distance in metres between two "lat,lng" points. */
    static double distance(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return toHex(b);
    }

    static String md5(String s) {
        try {
            return toHex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String toHex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }
}

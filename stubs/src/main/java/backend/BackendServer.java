/*
 * 代替：应用的后端（HTTP 接口）和地图输入提示（autosuggest）网络接口。
 * 在 127.0.0.1 的空闲端口上运行的小 HTTP 服务器，测试和启动命令在本进程里创建它。
 * 数据来自 classpath 的 backend/data.json，设备、用户、验证码、订单和上报都保存在内存里。
 * 文件下载 /downloads/<name> 读 classpath 的 backend/files/<name>。
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BackendServer {

    /** 每个接口的请求方式 */
    private static final String[] ROUTES = {
        "POST /api/devices/active", "POST /api/devices/update", "POST /api/devices/harmony_info",
        "POST /api/devices/hw_sub_package_call_back",
        "POST /api/users/send_auth", "POST /api/users/login", "POST /api/users/mobile_auto_login",
        "GET /api/users/detail", "GET /api/users/logout", "POST /api/users/push_token", "GET /api/users/client_status",
        "POST /api/streetscapes/free", "POST /api/streetscapes/handpick", "POST /api/streetscapes/hot",
        "POST /api/streetscapes/hot_v2", "POST /api/streetscapes/area", "POST /api/streetscapes/area_v2",
        "POST /api/streetscapes/home_album", "POST /api/streetscapes/handpick_detail",
        "POST /api/streetscapes/handpick_detail_v2", "GET /api/streetscapes/hot_city_config",
        "POST /api/streetscapes/domestic_hot_city", "POST /api/streetscapes/search_report",
        "POST /api/streetscapes/search_click_report",
        "POST /api/home/home_poster", "POST /api/home/click", "POST /api/home/return_box",
        "GET /api/product_channels/my_menus", "GET /api/product_channels/config", "POST /api/histories/jump_url",
        "POST /api/products/index", "POST /api/payments/create", "POST /api/payments/create_v2",
        "POST /api/soft_versions/upgrade", "GET /api/push/click",
        "POST /api/report/click", "POST /api/report/show", "POST /api/report/finish", "POST /api/report/error",
        "GET /autosuggest/list/abroad",
    };

    /** 记为上报的接口，和写进上报记录的参数 */
    private static final Map<String, String[]> REPORTS = new HashMap<>();

    static {
        String[] ad = {"type", "ad_id"};
        REPORTS.put("/api/report/click", ad);
        REPORTS.put("/api/report/show", ad);
        REPORTS.put("/api/report/finish", ad);
        REPORTS.put("/api/report/error", new String[]{"type", "ad_id", "code", "message"});
        REPORTS.put("/api/home/click", new String[]{"id"});
        REPORTS.put("/api/push/click", new String[]{"id", "app_push_id"});
        REPORTS.put("/api/streetscapes/search_report", new String[]{"keyword"});
        REPORTS.put("/api/streetscapes/search_click_report", new String[]{"keyword", "address", "longitude", "latitude"});
        REPORTS.put("/api/devices/update", new String[]{"oaid"});
        REPORTS.put("/api/devices/harmony_info", new String[]{"is_harmony"});
        REPORTS.put("/api/devices/hw_sub_package_call_back", new String[]{"channel", "callback", "taskid"});
        REPORTS.put("/api/users/push_token", new String[]{"push_token", "push_from"});
        REPORTS.put("/api/users/client_status", new String[]{"client_status"});
    }

    /** 一个 sid 的会话：激活的设备，或登录后绑定的用户 */
    private static class Session {
        String imei;
        String mobile;
        String pushToken;
        int vip;
    }

    private static class User {
        String mobile;
        String pushToken;
        int vip;
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final JsonObject data;
    private final Map<String, String> verbs = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, User> users = new HashMap<>();
    /** 手机号 → {验证码, sms_token}，登录成功后作废 */
    private final Map<String, String[]> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    /** 一键登录的 token → 手机号，用过作废 */
    private final Map<String, String> carrierTokens = new HashMap<>();
    private final Map<String, Map<String, String>> lastParams = new HashMap<>();
    private final List<String> reports = new ArrayList<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private HttpServer server;
    private String base;

    public BackendServer() {
        try (InputStream in = resource("backend/data.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("读不到 backend/data.json", e);
        }
        for (String route : ROUTES) {
            String[] parts = route.split(" ");
            verbs.put(parts[1], parts[0]);
        }
    }

    public static void main(String[] args) throws IOException {
        System.out.println(new BackendServer().start());
    }

    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        absolute(data);
        return base;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public synchronized String smsCode(String mobile) {
        return lastCodes.get(mobile);
    }

    /** 运营商网关为本机号码签发一键登录的 token（这里没有运营商，只有测试自己的调用会签发） */
    public synchronized String carrierToken(String mobile) {
        String token = hex(16);
        carrierTokens.put(token, mobile);
        return token;
    }

    public synchronized void setVip(String sid, int isVip) {
        Session s = sessions.get(sid);
        if (s == null) {
            throw new IllegalArgumentException("没有这个 sid: " + sid);
        }
        if (s.mobile != null) {
            users.get(s.mobile).vip = isVip;
        } else {
            s.vip = isVip;
        }
    }

    public synchronized String lastParam(String path, String name) {
        Map<String, String> p = lastParams.get(path);
        return p == null ? null : p.get(name);
    }

    public synchronized List<String> reports() {
        return new ArrayList<>(reports);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith("/downloads/")) {
                download(ex, path.substring("/downloads/".length()));
                return;
            }
            Map<String, String> p = params(ex);
            String verb = verbs.get(path);
            JsonObject r;
            int status = 200;
            synchronized (this) {
                lastParams.put(path, p);
                if (verb == null) {
                    status = 404;
                    r = fail(reply(p), "接口不存在");
                } else if (!verb.equals(ex.getRequestMethod())) {
                    status = 405;
                    r = fail(reply(p), "请求方式错误");
                } else {
                    r = answer(path, p);
                }
            }
            byte[] body = gson.toJson(r).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(status, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        } finally {
            ex.close();
        }
    }

    /** 手机号登录：没有的用户新建，发给它一个新的 sid */
    private JsonObject login(JsonObject r, String mobile, String sid) {
        User u = users.get(mobile);
        if (u == null) {
            u = new User();
            u.mobile = mobile;
            users.put(mobile, u);
        }
        Session s = new Session();
        s.mobile = mobile;
        Session old = sessions.get(sid);
        if (old != null) {
            s.imei = old.imei;
        }
        String newSid = "u" + hex(16);
        sessions.put(newSid, s);
        r.addProperty("sid", newSid);
        return user(r, u);
    }

    private JsonObject answer(String path, Map<String, String> p) {
        String sid = p.get("sid");
        JsonObject r = reply(p);
        if (REPORTS.containsKey(path)) {
            report(path, p);
        }
        switch (path) {
            case "/api/devices/active": {
                Session s = new Session();
                s.imei = p.get("imei");
                String newSid = (10000 + random.nextInt(90000)) + "d" + hex(12);
                sessions.put(newSid, s);
                r.addProperty("sid", newSid);
                r.addProperty("is_vip", 0);
                return r;
            }
            case "/api/users/send_auth": {
                String mobile = p.get("mobile");
                if (!isMobile(mobile)) {
                    return fail(r, "请输入正确的手机号码");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                String token = hex(16);
                codes.put(mobile, new String[]{code, token});
                lastCodes.put(mobile, code);
                r.addProperty("sms_token", token);
                return r;
            }
            case "/api/users/login": {
                String mobile = p.get("mobile");
                if (!isMobile(mobile)) {
                    return fail(r, "请输入正确的手机号码");
                }
                String[] issued = codes.get(mobile);
                String token = p.get("sms_token");
                if (issued == null || !issued[0].equals(p.get("auth_code"))
                        || (!empty(token) && !issued[1].equals(token))) {
                    return fail(r, "验证码错误");
                }
                codes.remove(mobile);
                return login(r, mobile, sid);
            }
            case "/api/users/mobile_auto_login": {
                String mobile = carrierTokens.remove(p.get("access_token"));
                if (mobile == null) {
                    return fail(r, "一键登录失败，请使用手机号登录");
                }
                return login(r, mobile, sid);
            }
            case "/api/users/detail": {
                Session s = sessions.get(sid);
                if (s == null) {
                    return fail(r, "请先登录");
                }
                if (s.mobile == null) { // 未登录的设备：没有手机号的用户
                    User device = new User();
                    device.vip = s.vip;
                    return user(r, device);
                }
                return user(r, users.get(s.mobile));
            }
            case "/api/users/logout":
                sessions.remove(sid);
                r.addProperty("is_vip", 0);
                return r;
            case "/api/users/push_token": {
                Session s = sessions.get(sid);
                if (s == null) {
                    return fail(r, "请先激活设备");
                }
                s.pushToken = p.get("push_token");
                if (s.mobile != null) {
                    users.get(s.mobile).pushToken = s.pushToken;
                }
                return r;
            }
            case "/api/streetscapes/free":
            case "/api/streetscapes/handpick":
                return page(r, "streetscapes", list(path.substring(path.lastIndexOf('/') + 1)), p, true);
            case "/api/streetscapes/hot":
                return page(r, "area_streetscapes", list("hot"), p, false);
            case "/api/streetscapes/hot_v2":
                return page(r, "streetscapes", where(list("hot"), "area_name", p.get("area_name")), p, true);
            case "/api/streetscapes/area":
                r.add("top_poster", data.get("top_poster"));
                return page(r, "area_streetscapes", where(list("areas"), "type", p.get("type")), p, false);
            case "/api/streetscapes/area_v2":
                r.add("top_poster", data.get("top_poster"));
                r.add("area_streetscapes", list("areas"));
                return r;
            case "/api/streetscapes/home_album":
                r.add("image_list", list("home_album"));
                return r;
            case "/api/streetscapes/handpick_detail":
            case "/api/streetscapes/handpick_detail_v2": {
                boolean v2 = path.endsWith("_v2");
                JsonArray found = v2 ? where(list("handpick"), "area_name", p.get("area_name"))
                        : where(list("handpick"), "id", p.get("id"));
                if (empty(p.get(v2 ? "area_name" : "id")) || found.size() == 0) {
                    return fail(r, "内容不存在");
                }
                JsonObject item = found.get(0).getAsJsonObject();
                r.add("title", item.get("title"));
                r.add("describe", item.get("describe"));
                r.add("background_url", item.get("image_url"));
                return page(r, "scenery_images", where(list("scenery_images"), "handpick_id",
                        item.get("id").getAsString()), p, true);
            }
            case "/api/streetscapes/hot_city_config":
                r.add("hot_cities", list("hot_cities"));
                r.add("domestic_hot_city", list("domestic_hot_city"));
                r.add("abroad_hot_city", list("abroad_hot_city"));
                return r;
            case "/api/streetscapes/domestic_hot_city":
                return page(r, "domestic_hot_city", list("domestic_hot_city"), p, true);
            case "/api/home/home_poster": {
                JsonElement posters = data.getAsJsonObject("posters").get(String.valueOf(p.get("position")));
                if (posters != null) {
                    for (Map.Entry<String, JsonElement> e : posters.getAsJsonObject().entrySet()) {
                        r.add(e.getKey(), e.getValue());
                    }
                }
                return r;
            }
            case "/api/product_channels/my_menus":
            case "/api/histories/jump_url":
                r.add("is_map", data.get("is_map"));
                r.add("menu_config", list("menus"));
                return r;
            case "/api/product_channels/config":
                for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("ad_config").entrySet()) {
                    r.add(e.getKey(), e.getValue());
                }
                return r;
            case "/api/products/index":
                r.add("products", list("products"));
                r.add("payment_channels", list("payment_channels"));
                r.add("bullet_chat", list("bullet_chat"));
                r.add("selected_product_id", list("products").get(0).getAsJsonObject().get("id"));
                r.add("select_payment_channel_id", list("payment_channels").get(0).getAsJsonObject().get("id"));
                return r;
            case "/api/home/return_box": {
                JsonObject box = data.getAsJsonObject("return_box");
                r.add("bullet_chat", list("bullet_chat"));
                r.add("payment_channels", list("payment_channels"));
                r.add("select_payment_channel_id", list("payment_channels").get(0).getAsJsonObject().get("id"));
                r.add("btn_desc1", box.get("btn_desc1"));
                r.add("btn_desc2", box.get("btn_desc2"));
                r.add("selected_product", where(list("products"), "id", box.get("product_id").getAsString()).get(0));
                return r;
            }
            case "/api/payments/create":
            case "/api/payments/create_v2": {
                JsonArray product = where(list("products"), "id", p.get("product_id"));
                JsonArray channel = where(list("payment_channels"), "id", p.get("payment_channel_id"));
                if (empty(p.get("product_id")) || product.size() == 0) {
                    return fail(r, "商品不存在");
                }
                if (empty(p.get("payment_channel_id")) || channel.size() == 0) {
                    return fail(r, "请选择支付方式");
                }
                JsonObject pr = product.get(0).getAsJsonObject();
                JsonObject order = new JsonObject();
                order.addProperty("order_no", String.format("%d%04d", System.currentTimeMillis(), orders.size() + 1));
                order.add("amount", pr.get("pay_amount"));
                order.add("product_name", pr.get("name"));
                order.add("payment_type", channel.get(0).getAsJsonObject().get("payment_type"));
                order.addProperty("paid_status", 0);
                order.addProperty("sid", sid);
                orders.add(order);
                for (Map.Entry<String, JsonElement> e : order.entrySet()) {
                    if (!e.getKey().equals("sid")) {
                        r.add(e.getKey(), e.getValue());
                    }
                }
                return r;
            }
            case "/api/soft_versions/upgrade": {
                // 客户端的 version_code 比最新版本小时有新版本，给出安装包地址
                JsonObject upgrade = data.getAsJsonObject("upgrade");
                boolean newer = number(p.get("version_code"), 0) < upgrade.get("version_code").getAsInt();
                r.addProperty("has_new_version", newer);
                if (newer) {
                    r.add("file_url", upgrade.get("file_url"));
                } else {
                    r.addProperty("error_reason", "已是最新版本");
                }
                return r;
            }
            case "/autosuggest/list/abroad":
                return tips(p.get("q"));
            default:
                // 其余的是上报，只记录
                return r;
        }
    }

    /** 地图输入提示：名称里含有关键字的地点 */
    private JsonObject tips(String q) {
        JsonObject r = new JsonObject();
        JsonArray tips = new JsonArray();
        if (!empty(q)) {
            for (JsonElement e : list("places")) {
                if (e.getAsJsonObject().get("name").getAsString().contains(q.trim())) {
                    tips.add(e);
                }
            }
        }
        r.addProperty("status", "1");
        r.addProperty("info", "OK");
        r.addProperty("count", String.valueOf(tips.size()));
        r.add("tips", tips);
        return r;
    }

    private void download(HttpExchange ex, String name) throws IOException {
        byte[] bytes = null;
        if (!name.isEmpty() && !name.contains("/") && !name.contains("..") && !name.contains("%")) {
            try (InputStream in = getClass().getClassLoader().getResourceAsStream("backend/files/" + name)) {
                if (in != null) {
                    bytes = in.readAllBytes();
                }
            }
        }
        synchronized (this) {
            lastParams.put(ex.getRequestURI().getRawPath(), params(ex));
        }
        if (bytes == null) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        ex.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png"
                : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream");
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
            ex.sendResponseHeaders(200, -1);
            return;
        }
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** 查询串和表单体合在一起（表单体的值优先） */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            parse(query, p);
        }
        byte[] body = ex.getRequestBody().readAllBytes();
        if (body.length > 0) {
            parse(new String(body, StandardCharsets.UTF_8), p);
        }
        return p;
    }

    private static void parse(String form, Map<String, String> p) {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(decode(name), decode(value));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** 回复的公共字段：error 0，以及这个 sid 的会员状态 */
    private JsonObject reply(Map<String, String> p) {
        JsonObject r = new JsonObject();
        r.addProperty("error", 0);
        r.addProperty("is_vip", vip(p.get("sid")));
        return r;
    }

    private static JsonObject fail(JsonObject r, String reason) {
        r.addProperty("error", -1);
        r.addProperty("error_reason", reason);
        return r;
    }

    private int vip(String sid) {
        Session s = sid == null ? null : sessions.get(sid);
        if (s == null) {
            return 0;
        }
        return s.mobile != null ? users.get(s.mobile).vip : s.vip;
    }

    private JsonObject user(JsonObject r, User u) {
        r.addProperty("mobile", u.mobile);
        r.addProperty("member", u.vip == 1 ? "VIP会员" : "普通用户");
        r.addProperty("privilege", u.vip == 1 ? "全部街景和 VR 畅看" : "开通会员，畅看全部街景");
        r.addProperty("permanent_member", 0);
        r.addProperty("vip_expire_at", u.vip == 1 ? 4102488000L : 0); // 2100-01-01 12:00 UTC
        r.addProperty("is_vip", u.vip);
        return r;
    }

    private void report(String path, Map<String, String> p) {
        StringBuilder sb = new StringBuilder(path.startsWith("/api/report/")
                ? path.substring("/api/report/".length()) : path.substring("/api/".length()));
        for (String name : REPORTS.get(path)) {
            if (!empty(p.get(name))) {
                sb.append(' ').append(name).append('=').append(p.get(name));
            }
        }
        reports.add(sb.toString());
    }

    /** 按 page / per_page 取一页；paged 时带上分页字段 */
    private static JsonObject page(JsonObject r, String key, JsonArray items, Map<String, String> p, boolean paged) {
        int n = items.size();
        int perPage = number(p.get("per_page"), n);
        if (perPage < 1) {
            perPage = Math.max(n, 1);
        }
        int page = Math.max(number(p.get("page"), 1), 1);
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * perPage; i < n && i < page * perPage; i++) {
            out.add(items.get(i));
        }
        r.add(key, out);
        if (paged) {
            r.addProperty("current_page", page);
            r.addProperty("total_page", (n + perPage - 1) / perPage);
            r.addProperty("total_entries", n);
        }
        return r;
    }

    private JsonArray list(String key) {
        return data.getAsJsonArray(key);
    }

    /** 字段等于 value 的条目；value 为空时全部 */
    private static JsonArray where(JsonArray items, String field, String value) {
        if (empty(value)) {
            return items;
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && v.getAsString().equals(value)) {
                out.add(e);
            }
        }
        return out;
    }

    /** 数据里以 /downloads/ 开头的地址补上服务器地址 */
    private void absolute(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                JsonElement v = entry.getValue();
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && v.getAsString().startsWith("/downloads/")) {
                    entry.setValue(new JsonPrimitive(base + v.getAsString()));
                } else {
                    absolute(v);
                }
            }
        } else if (e.isJsonArray()) {
            for (JsonElement v : e.getAsJsonArray()) {
                absolute(v);
            }
        }
    }

    private static int number(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static boolean isMobile(String s) {
        return s != null && s.matches("1\\d{10}");
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private static InputStream resource(String name) throws IOException {
        InputStream in = BackendServer.class.getClassLoader().getResourceAsStream(name);
        if (in == null) {
            throw new IOException(name);
        }
        return in;
    }
}

// Stand-in for the Dalverex account server, its billing service and the SP platform server, none of
// which can be had here: one in-process JDK HTTP server on 127.0.0.1:18765 (the address in the app's
// settings). It does the real checks (game secret, password, sign of the uid it issued, session, SMS
// code it "sent" to its log, QR text) and keeps all state in memory. Billing answers unpaid; only a
// test's own markPaid call marks an order paid. Data: standin-data.properties beside this class.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * The stand-in server. {@link #start()} once; the static hooks let tests play the outside world.
 */
public final class StandInServer {
    public static final int PORT = 18765;

    private static HttpServer server;
    private static final Properties DATA = new Properties();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final AtomicInteger UID_SEQ = new AtomicInteger(10000);

    /** A Dalverex user: registered by phone; bound account names point at the same user. */
    private record User(String uid, String phone, String salt, String hash) {}

    private static final Map<String, User> USERS = new ConcurrentHashMap<>();      // phone or account -> user
    private static final Map<String, User> TOKENS = new ConcurrentHashMap<>();     // Dalverex token -> user
    private static final Map<String, String> SIGNS = new ConcurrentHashMap<>();    // uid -> issued sign
    private static final Map<String, LocalDate> HIDDEN = new ConcurrentHashMap<>(); // uid -> day sign-in hidden
    private static final Map<String, String> GIFTS = new ConcurrentHashMap<>();    // uid -> gift code
    private static final Set<String> PAID = ConcurrentHashMap.newKeySet();
    private static final List<Map<String, String>> ROLES = Collections.synchronizedList(new ArrayList<>());
    private static final Map<String, String> SESSIONS = new ConcurrentHashMap<>(); // SP session_id -> uid
    private static final Map<String, Map<String, Object>> ORDERS = new ConcurrentHashMap<>();
    private static final Map<String, String> SMS = new ConcurrentHashMap<>();      // phone -> pending code
    private static final Set<String> QRS = ConcurrentHashMap.newKeySet();          // issued, unused QR texts

    /** Binds 127.0.0.1:18765 and serves on daemon threads; later calls do nothing. */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try (InputStream in = StandInServer.class.getResourceAsStream("standin-data.properties")) {
            if (in == null) {
                throw new IllegalStateException("standin-data.properties not on the class path");
            }
            DATA.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            s.createContext("/", StandInServer::handle);
            s.setExecutor(Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "stand-in-server");
                t.setDaemon(true);
                return t;
            }));
            // The server's dispatcher thread inherits daemon status from the thread that starts it.
            Thread starter = new Thread(s::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            server = s;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("stand-in server could not start", e);
        }
    }

    /** Test hook: the billing service marks the order named by this product name paid. */
    public static void markPaid(String order) {
        PAID.add(order);
    }

    /** Test hook: the code last sent to this phone and not used yet, or null. */
    public static String lastSmsCode(String phone) {
        return SMS.get(phone);
    }

    /** Test hook: a fresh QR login text that qr_confirm accepts once. */
    public static String issueQr() {
        String qr = "spqr:" + UUID.randomUUID();
        QRS.add(qr);
        return qr;
    }

    /** Test hook: the role reports received so far (type and fields), oldest first. */
    public static List<Map<String, String>> roleReports() {
        synchronized (ROLES) {
            return List.copyOf(ROLES);
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.matches("/img/[A-Za-z0-9_-]+\\.png")) {
                send(ex, 200, "image/png", png(path));
            } else if (path.equals("/dalverex/protocol")) {
                send(ex, 200, "text/html; charset=utf-8", PROTOCOL);
            } else {
                Map<String, String> p = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                String answer = answer(path, p, ex.getRequestHeaders().getFirst("token"));
                send(ex, answer == null ? 404 : 200, null, answer == null ? no("not found: " + path) : answer);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, null, no("server error: " + e));
        } finally {
            ex.close();
        }
    }

    /** The JSON answer of a form endpoint, or null for an unknown path. */
    private static String answer(String path, Map<String, String> p, String token) {
        switch (path) {
            case "/dalverex/init":
                return DATA.getProperty("game.id").equals(p.get("gameId"))
                        && DATA.getProperty("game.secret").equals(p.get("gameKey"))
                        ? ok("", "初始化成功") : no("游戏ID或密钥错误");
            case "/dalverex/login":
                return login(p.get("phone"), p.get("password"), null);
            case "/dalverex/bind":
                if (token == null || !TOKENS.containsKey(token)) {
                    return no("未登录");
                }
                return login(p.get("phone"), p.get("password"), p.get("account"));
            case "/dalverex/role":
            case "/dalverex/pay":
            case "/dalverex/hide_sign_in":
            case "/dalverex/gift_code":
                User user = token == null ? null : TOKENS.get(token);
                return user == null ? no("未登录") : dalverexUser(path, user, p);
            case "/sp/login":
                return spLogin(p);
            case "/sp/sms":
                String phone = p.getOrDefault("phone", "");
                if (!phone.matches("1\\d{10}")) {
                    return no("手机号格式错误");
                }
                String code = String.format("%06d", RANDOM.nextInt(1_000_000));
                SMS.put(phone, code);
                System.out.println("[stand-in] SMS to " + phone + ": " + code);
                return ok("", "验证码已发送");
            case "/sp/order":
            case "/sp/valid_user":
            case "/sp/reward_detail":
            case "/sp/bind_phone":
            case "/sp/qr_confirm":
                String uid = SESSIONS.get(p.getOrDefault("session_id", ""));
                return uid == null ? no("会话无效，请重新登录") : spUser(path, p);
            default:
                return null;
        }
    }

    /** Dalverex login; with account set (bind) the account name is bound to the phone user first. */
    private static String login(String phone, String password, String account) {
        if (blank(phone) || blank(password) || (account != null && blank(account))) {
            return no("账号或密码不能为空");
        }
        User u = USERS.computeIfAbsent(phone, k -> {
            String salt = UUID.randomUUID().toString();
            return new User("dx" + UID_SEQ.incrementAndGet(), k, salt, digest(password, salt));
        });
        if (!u.hash().equals(digest(password, u.salt()))) {
            return no("密码错误");
        }
        if (account != null && USERS.putIfAbsent(account, u) != null && USERS.get(account) != u) {
            return no("该账号已绑定其他手机号");
        }
        String sign = digest(u.uid(), DATA.getProperty("game.secret"));
        SIGNS.put(u.uid(), sign);
        String token = UUID.randomUUID().toString();
        TOKENS.put(token, u);
        Map<String, Object> data = obj("uid", u.uid(), "sign", sign, "token", token, "phone", u.phone());
        if (DATA.getProperty("sign_in.image") != null && !LocalDate.now().equals(HIDDEN.get(u.uid()))) {
            data.put("sign_in", obj("image", DATA.getProperty("sign_in.image"),
                    "jump_url", DATA.getProperty("sign_in.jump_url", "")));
        }
        if (DATA.getProperty("review.status") != null) {
            data.put("review", obj("status", DATA.getProperty("review.status"), "desc", DATA.getProperty("review.desc", ""),
                    "url", DATA.getProperty("review.url", ""),
                    "images", List.of(DATA.getProperty("review.images", "").split(","))));
        }
        return ok(data, account == null ? "登录成功" : "绑定成功");
    }

    private static String dalverexUser(String path, User u, Map<String, String> p) {
        switch (path) {
            case "/dalverex/role":
                String type = p.getOrDefault("type", "");
                if (!type.matches("enter|update|select")) {
                    return no("未知的上报类型");
                }
                Map<String, String> report = new LinkedHashMap<>(Map.of("type", type));
                for (String k : new String[]{"zone_id", "zone_name", "role_id", "role_name", "role_grade", "vip_level"}) {
                    report.put(k, p.getOrDefault(k, ""));
                }
                ROLES.add(Collections.unmodifiableMap(report));
                return ok("", "上报成功");
            case "/dalverex/pay":
                String product = p.get("product_name");
                if (blank(product)) {
                    return no("商品名不能为空");
                }
                boolean paid = PAID.contains(product);
                return ok(obj("order", product, "paid", paid ? "1" : "0"), paid ? "支付成功" : "未支付");
            case "/dalverex/hide_sign_in":
                HIDDEN.put(u.uid(), LocalDate.now());
                return ok("", "今日不再显示");
            default: // gift_code
                return ok(GIFTS.computeIfAbsent(u.uid(), k -> "GIFT" + RANDOM.ints(6, 'A', 'Z' + 1)
                        .collect(StringBuilder::new, StringBuilder::appendCodePoint, StringBuilder::append)), "领取成功");
        }
    }

    private static String spLogin(Map<String, String> p) {
        if (!DATA.getProperty("sp.cp_name").equals(p.get("cp_name"))
                || !DATA.getProperty("sp.game_id").equals(p.get("game_id"))) {
            return no("游戏参数错误");
        }
        String uid = p.getOrDefault("sdk_uid", "");
        String issued = SIGNS.get(uid);
        if (issued == null || !issued.equals(p.get("sign"))) {
            return no("渠道登录校验失败");
        }
        String session = UUID.randomUUID().toString();
        SESSIONS.put(session, uid);
        return ok(obj("username", "sp_" + uid, "session_id", session, "token", UUID.randomUUID().toString(),
                "nickname", "玩家" + uid, "avatar", DATA.getProperty("sp.avatar", "")), "登录成功");
    }

    private static String spUser(String path, Map<String, String> p) {
        switch (path) {
            case "/sp/order":
                String cpOrder = p.get("cp_order_id");
                if (blank(cpOrder) || blank(p.get("product_id"))) {
                    return no("订单参数不完整");
                }
                Map<String, Object> order = obj("orderid", "SP" + cpOrder, "productid", p.get("product_id"),
                        "productname", p.getOrDefault("product_name", ""), "money", p.getOrDefault("price", ""),
                        "extend_info", cpOrder);
                ORDERS.put("SP" + cpOrder, order);
                return ok(order, "下单成功");
            case "/sp/valid_user":
                return ok("", "用户有效");
            case "/sp/reward_detail":
                List<Object> rows = new ArrayList<>();
                for (int i = 1; DATA.getProperty("reward." + i) != null; i++) {
                    String[] f = DATA.getProperty("reward." + i).split("\\|");
                    rows.add(obj("title", f[0], "money", f[1], "time", f[2]));
                }
                return ok(rows, "");
            case "/sp/bind_phone":
                String phone = p.getOrDefault("phone", "");
                return SMS.remove(phone, p.getOrDefault("code", "")) ? ok("", "绑定成功") : no("验证码错误");
            default: // qr_confirm
                return QRS.remove(p.getOrDefault("qr", "")) ? ok("", "扫码登录成功") : no("二维码无效或已使用");
        }
    }

    private static final String PROTOCOL = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>用户协议</title>"
            + "</head><body><h2>用户协议与隐私政策</h2><p>欢迎使用本游戏账号服务，登录即表示您同意本协议。</p>"
            + "<p>我们仅为提供账号、支付与客服功能收集必要的信息，不会向第三方出售您的个人信息。</p></body></html>";

    /** A 16x16 solid-colour PNG; the colour follows the image name. */
    private static byte[] png(String path) throws IOException {
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(path.hashCode() & 0xFFFFFF));
        g.fillRect(0, 0, 16, 16);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static Map<String, String> form(String body) {
        Map<String, String> m = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (!pair.isEmpty()) {
                m.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length < 2 ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        return m;
    }

    private static String ok(Object data, String msg) {
        return json(obj("code", "1", "data", data, "msg", msg));
    }

    private static String no(String msg) {
        return json(obj("code", "0", "data", "", "msg", msg));
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** Writes String, Map and List values as JSON (everything else as its string). */
    private static String json(Object v) {
        if (v instanceof Map<?, ?> m) {
            StringJoiner j = new StringJoiner(",", "{", "}");
            m.forEach((k, x) -> j.add(quote(k.toString()) + ":" + json(x)));
            return j.toString();
        }
        if (v instanceof List<?> l) {
            StringJoiner j = new StringJoiner(",", "[", "]");
            l.forEach(x -> j.add(json(x)));
            return j.toString();
        }
        return quote(String.valueOf(v));
    }

    private static String quote(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return b.append('"').toString();
    }

    /** Sends bytes or a String (UTF-8); type null means JSON. */
    private static void send(HttpExchange ex, int status, String type, Object body) throws IOException {
        byte[] bytes = body instanceof byte[] b ? b : body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/json; charset=utf-8" : type);
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** HMAC-SHA256 of the text under the key (uid sign; salted password hash), as lower-case hex. */
    private static String digest(String text, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder b = new StringBuilder();
            for (byte x : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                b.append(String.format("%02x", x));
            }
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Replacement backend for the app: a small working stand-in for the coffee chain's servers (hosts
 * api.coffee-app.example, api.service.example, service.example, app.example, city-data.example)
 * and for WeChat's OAuth web API (api.weixin.qq.com), which cannot be had here. HTTPS on
 * 127.0.0.1:443 with the build's self-signed keystore, routing by path alone; every answer is
 * computed from the state it keeps in memory, seeded from seed.json beside this file.
 *
 * Answers are HTTP 200 with Code 100 on success; other codes carry a CodeMsg:
 * 101 bad request, 102 wrong or used verification code, 103 token invalid, 104 not found,
 * 105 already used, 107 birthday locked, 108 coupon used (GetCouPonStatus).
 * There is no SMS: each verification code is written to the log and kept for verificationCode().
 */
package backend;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BackendServer {
    static final String IMAGE_BASE = "https://api.coffee-app.example/img/";
    private static final String MOBILE = "^(13[0-9]|14[579]|15[0-3,5-9]|16[6]|17[0135678]|18[0-9]|19[89])\\d{8}$";

    public static class User {
        public int id;
        public String mobile = "", name = "", gender = "", birthday = "", city = "", email = "", openid, inviteCode;
        public boolean usedInvite;
        public int points;
    }

    static class Line {
        String id, perkId, qrCode;
        int userId;
        boolean used;
    }

    private final SSLContext ssl;
    private final JSONObject seed;
    private HttpsServer server;
    private final Random random = new Random();
    private final Map<Integer, User> users = new HashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> codeOpenIds = new HashMap<>();
    private final Map<String, String> uuids = new HashMap<>();
    private final Map<String, Line> lines = new HashMap<>();
    private final Set<String> usedCouponCodes = new HashSet<>();
    private final Set<String> favourites = new HashSet<>();
    private final Set<String> loves = new HashSet<>();
    private final Set<String> readNews = new HashSet<>();
    private final Map<String, String> wxTokens = new HashMap<>();
    private String newerVersion;
    private int lastUserId;

    private BackendServer() throws Exception {
        try (InputStream in = BackendServer.class.getResourceAsStream("seed.json")) {
            seed = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        char[] password = System.getProperty("backend.keystore.password", "changeit").toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("backend.keystore", "target/backend-keystore.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
    }

    /** Starts a server with fresh state on 127.0.0.1:443. */
    public static BackendServer start() throws Exception {
        System.setProperty("java.awt.headless", "true");
        BackendServer backend = new BackendServer();
        backend.listen();
        return backend;
    }

    /** Answers again after stop(), with the state it had. */
    public void listen() throws IOException {
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** Stops answering; the state stays for listen(). */
    public void stop() {
        server.stop(0);
    }

    /** The last verification code sent to mobile, as an SMS would tell it. */
    public synchronized String verificationCode(String mobile) {
        return codes.get(mobile);
    }

    /** From now on the version check names url as a newer version. */
    public synchronized void setNewerVersion(String url) {
        newerVersion = url;
    }

    /** The state of a user, for a caller in the same JVM to check. */
    public synchronized User user(int id) {
        return users.get(id);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] answer;
        String type = "application/json; charset=utf-8";
        try {
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getRawQuery();
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (path.startsWith("/img/")) {
                answer = png(image(path.substring(5)));
                type = "image/png";
            } else if (path.startsWith("/sns/")) {
                answer = wechat(path, params(query)).toString().getBytes(StandardCharsets.UTF_8);
            } else if (path.endsWith("/city.json") || path.endsWith("/city_en.json")) {
                answer = seed.getJSONObject(path.endsWith("_en.json") ? "cities_en" : "cities").toString().getBytes(StandardCharsets.UTF_8);
            } else if (path.endsWith("/CheckVersion.ashx")) {
                answer = (newerVersion == null ? "" : newerVersion).getBytes(StandardCharsets.UTF_8);
                type = "text/plain; charset=utf-8";
            } else {
                JSONObject in = body.length == 0 ? new JSONObject() : new JSONObject(new String(body, StandardCharsets.UTF_8));
                JSONObject out;
                synchronized (this) {
                    out = api(path.substring(path.lastIndexOf("/api2/") + 6), in, exchange.getRequestHeaders().getFirst("AccessToken"));
                }
                System.out.println("[backend] " + path + " " + in + " -> " + out.optInt("Code") + " " + out.optString("CodeMsg"));
                answer = out.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            answer = error(101, "Bad request").toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(200, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static Map<String, String> params(String query) {
        Map<String, String> params = new HashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return params;
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("Code", 100).put("CodeMsg", "");
    }

    private static JSONObject error(int code, String message) {
        try {
            return new JSONObject().put("Code", code).put("CodeMsg", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final Set<String> OPEN = new HashSet<>(java.util.Arrays.asList("Account/Login.ashx", "User/GetMobileCode.ashx",
            "User/GetMobileCodeAgain.ashx", "User/Login.ashx", "User/CheckWxAndMobile.ashx", "User/WXLogin.ashx",
            "Account/SendRegMobileCode.ashx", "Account/GetMobileCode.ashx", "Account/GetMobileCodeAgain.ashx"));

    private JSONObject api(String endpoint, JSONObject in, String token) throws Exception {
        if (!OPEN.contains(endpoint)) {
            Integer owner = token == null ? null : tokens.get(token);
            if (owner == null || owner != in.optInt("UserId")) {
                return error(103, "Please sign in again");
            }
        }
        User user = users.get(in.optInt("UserId"));
        switch (endpoint) {
            case "Account/Login.ashx":
                if (in.optInt("Channel") != 1) {
                    return error(101, "Unsupported login channel");
                }
                return ok().put("AccessToken", token(0)).put("UserId", 0).put("Alias", "guest");
            case "User/GetMobileCode.ashx":
            case "Account/GetMobileCode.ashx":
            case "User/GetMobileCodeAgain.ashx":
            case "Account/GetMobileCodeAgain.ashx":
                return sendCode(in, endpoint.contains("Again"));
            case "User/Login.ashx":
                return mobileLogin(in);
            case "Account/SendRegMobileCode.ashx": {
                String mobile = uuids.get(in.optString("MobileNum"));
                if (mobile == null || !in.optString("VerifyCode").equals(codes.get(mobile))) {
                    return error(102, "The verification code is wrong");
                }
                codes.remove(mobile);
                return ok().put("UUID", in.optString("MobileNum"));
            }
            case "User/CheckWxAndMobile.ashx":
                return ok().put("BindMobile", byOpenId(in.optString("OpenId")) != null);
            case "User/WXLogin.ashx": {
                User bound = byOpenId(in.optString("LoginId"));
                if (bound == null) {
                    return error(104, "This WeChat account is not bound to a mobile number");
                }
                // WeChat's access token (AuthCode) proves the open id; the open id alone signs nobody in.
                if (!in.optString("LoginId").equals(wxTokens.get(in.optString("AuthCode")))) {
                    return error(103, "Please sign in with WeChat again");
                }
                return signedIn(bound);
            }
            case "Account/RefreshToken.ashx":
                tokens.remove(token);
                return ok().put("AccessToken", token(in.optInt("UserId")));
            case "Account/LoginOut.ashx":
                tokens.remove(token);
                return ok();
            case "Account/GetUserInfo.ashx":
                if (user == null) {
                    return error(104, "Unknown user");
                }
                return ok().put("UserIcon", IMAGE_BASE + "avatar" + user.id + ".png").put("Name", user.name).put("Gender", user.gender)
                        .put("Birthday", user.birthday).put("Mobile", user.mobile).put("Email", user.email).put("City", user.city)
                        .put("Token", token).put("BirthdayEnable", user.birthday.isEmpty());
            case "Account/SetUserInfo.ashx":
                return setUserInfo(user, in.optJSONArray("Action"));
            case "Business/UsedInviteCode.ashx":
                return useInviteCode(user, in.optString("InviteCode"));
            case "Business/GetUserPoints.ashx":
                return points(user);
            case "Business/GetUserQrCode.ashx": {
                if (user == null) {
                    return error(104, "Unknown user");
                }
                String code = String.format("M%08d", user.id);
                return ok().put("QRCode", code).put("QRImg", qr(code)).put("Hint", "Show this code at the till to collect points")
                        .put("LTerms", seed.getString("memberTerms")).put("TitleImage", IMAGE_BASE + "member.png");
            }
            case "Business/GetHomeItem.ashx":
                return home(in);
            case "Business/GetPerks.ashx":
                return perks(in);
            case "Business/GetPerkInfo.ashx":
                return perkInfo(in);
            case "Business/GetCouponImg.ashx": {
                Line line = lines.get(in.optString("LineId"));
                if (line == null || line.userId != in.optInt("UserId")) {
                    return error(104, "Unknown coupon");
                }
                if (line.qrCode == null) {
                    line.qrCode = "Q" + line.id + "-" + (100000 + random.nextInt(900000));
                }
                return ok().put("QRCode", line.qrCode).put("QRImg", qr(line.qrCode)).put("Link", "https://app.example/coupon/" + line.qrCode)
                        .put("TimeOut", 300);
            }
            case "Business/GetCouPonStatus.ashx":
                for (Line line : lines.values()) {
                    if (line.qrCode != null && line.qrCode.equals(in.optString("QRCode")) && line.userId == in.optInt("UserId")) {
                        return line.used ? error(108, "The coupon has been used") : ok().put("Status", 0);
                    }
                }
                return error(104, "Unknown coupon");
            case "Business/CouponUsed.ashx":
                return redeem(user, in.optString("PerkId"));
            case "Business/ExchangeCouponCode.ashx":
                return exchange(user, in.optString("CouponCode").trim().toUpperCase());
            case "Business/SetFavorite.ashx":
                flag(favourites, in.optInt("UserId") + ":" + in.optInt("Type") + ":" + in.optString("FavoriteId"), in.optBoolean("FavoriteFlag"));
                return ok();
            case "Business/SetLove.ashx":
                flag(loves, in.optInt("UserId") + ":" + in.optInt("Type") + ":" + in.optString("LoveId"), in.optBoolean("LoveFlag"));
                return ok();
            case "Business/GetNews.ashx":
                return news(in);
            case "Business/GetNewsInfo.ashx":
                return newsInfo(in);
            case "Business/GetStores.ashx":
            case "Business/GetStoresKeyWord.ashx":
            case "Business/GetNearByStore.ashx":
                return stores(endpoint, in);
            default:
                return error(104, "Unknown request");
        }
    }

    private String token(int userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        return token;
    }

    private JSONObject sendCode(JSONObject in, boolean again) throws JSONException {
        String mobile = in.optString("MobileNum");
        if (!mobile.matches(MOBILE)) {
            return error(101, "The mobile number is not valid");
        }
        if (again && !codeOpenIds.containsKey(mobile)) {
            return error(104, "Ask for a code first");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        if (!again || in.has("OpenId")) {
            codeOpenIds.put(mobile, in.optString("OpenId"));
        }
        System.out.println("[backend] SMS to " + mobile + ": your verification code is " + code);
        if (again) {
            return ok().put("CodeMsg", "A new code has been sent");
        }
        String uuid = UUID.randomUUID().toString();
        uuids.put(uuid, mobile);
        return ok().put("UUID", uuid).put("AuthCodeFlag", false);
    }

    private JSONObject mobileLogin(JSONObject in) throws JSONException {
        String mobile = in.optString("MobileNum");
        if (codes.get(mobile) == null || !codes.get(mobile).equals(in.optString("VerifyCode"))) {
            return error(102, "The verification code is wrong or has been used");
        }
        codes.remove(mobile);
        User user = null;
        for (User u : users.values()) {
            if (u.mobile.equals(mobile)) {
                user = u;
            }
        }
        if (user == null) {
            user = new User();
            user.id = ++lastUserId;
            user.mobile = mobile;
            user.inviteCode = "INV" + (1000 + user.id);
            users.put(user.id, user);
            JSONArray welcome = seed.getJSONArray("welcomePerks");
            for (int i = 0; i < welcome.length(); i++) {
                addLine(user.id, welcome.getString(i));
            }
        }
        String openId = in.has("OpenId") ? in.optString("OpenId") : codeOpenIds.get(mobile);
        if (openId != null && !openId.isEmpty()) {
            user.openid = openId;
        }
        return signedIn(user);
    }

    private JSONObject signedIn(User user) throws JSONException {
        return ok().put("AccessToken", token(user.id)).put("UserId", user.id).put("InviteCode", user.inviteCode).put("UserName", user.name);
    }

    private User byOpenId(String openId) {
        for (User u : users.values()) {
            if (openId.equals(u.openid)) {
                return u;
            }
        }
        return null;
    }

    private JSONObject setUserInfo(User user, JSONArray actions) throws JSONException {
        if (user == null || actions == null) {
            return error(101, "Nothing to change");
        }
        for (int i = 0; i < actions.length(); i++) {
            String value = actions.getJSONObject(i).optString("Value");
            switch (actions.getJSONObject(i).optString("ActionType")) {
                case "Birthday":
                    if (!user.birthday.isEmpty() && !user.birthday.equals(value)) {
                        return error(107, "The birthday can be set only once");
                    }
                    user.birthday = value;
                    break;
                case "Gender":
                    user.gender = value;
                    break;
                case "UserName":
                    user.name = value;
                    break;
                case "City":
                    user.city = value;
                    break;
                default:
                    return error(101, "Unknown change");
            }
        }
        return ok();
    }

    private JSONObject useInviteCode(User user, String code) throws JSONException {
        if (user == null || user.usedInvite) {
            return error(105, "An invite code has already been used");
        }
        for (User inviter : users.values()) {
            if (code.equalsIgnoreCase(inviter.inviteCode)) {
                if (inviter == user) {
                    return error(101, "This is your own invite code");
                }
                user.usedInvite = true;
                inviter.points += 50;
                user.points += 50;
                return ok();
            }
        }
        return error(104, "Unknown invite code");
    }

    private JSONObject points(User user) throws JSONException {
        if (user == null) {
            return error(104, "Unknown user");
        }
        int level = user.points < 500 ? 1 : user.points < 1500 ? 2 : 3;
        int floor = level == 1 ? 0 : 500;
        int span = level == 1 ? 500 : 1000;
        int progress = level == 3 ? 100 : (user.points - floor) * 100 / span;
        String text = level == 3 ? "Top level reached with " + user.points + " points"
                : "Collect " + (floor + span - user.points) + " more points for the next level";
        return ok().put("Pts", user.points).put("Level", level).put("Progress", progress).put("ProgressText", text)
                .put("LevelIcon", IMAGE_BASE + "level" + level + ".png").put("MenuLevelIcon", IMAGE_BASE + "menulevel" + level + ".png");
    }

    private Line addLine(int userId, String perkId) {
        Line line = new Line();
        line.id = "L" + (lines.size() + 1);
        line.userId = userId;
        line.perkId = perkId;
        lines.put(line.id, line);
        return line;
    }

    private JSONObject perk(String perkId) throws JSONException {
        JSONArray perks = seed.getJSONArray("perks");
        for (int i = 0; i < perks.length(); i++) {
            if (perks.getJSONObject(i).getString("PerkId").equals(perkId)) {
                return perks.getJSONObject(i);
            }
        }
        return null;
    }

    private static int count(Set<String> flags, String suffix) {
        int n = 0;
        for (String flag : flags) {
            n += flag.endsWith(suffix) ? 1 : 0;
        }
        return n;
    }

    /** A perk with its images, counts and the user's flags, as the answers carry it. */
    private JSONObject perkFields(String perkId, int userId) throws JSONException {
        JSONObject perk = perk(perkId);
        JSONObject out = new JSONObject();
        for (String key : new String[]{"PerkId", "Name", "Content", "Describe", "Type", "StartTime", "EndTime", "LTerms"}) {
            out.put(key, perk.get(key));
        }
        for (String key : new String[]{"BgImg", "SmallBgImg", "InfoImg"}) {
            out.put(key, IMAGE_BASE + perk.getString(key));
        }
        String suffix = ":1:" + perkId;
        return out.put("FavoriteCount", count(favourites, suffix)).put("LoveCount", count(loves, suffix))
                .put("FavoriteFlag", favourites.contains(userId + suffix)).put("LoveFlag", loves.contains(userId + suffix));
    }

    private List<Line> usableLines(int userId) throws JSONException {
        List<Line> usable = new ArrayList<>();
        for (int i = 1; i <= lines.size(); i++) {
            Line line = lines.get("L" + i);
            if (line.userId == userId && !line.used && perk(line.perkId).getLong("EndTime") * 1000 > System.currentTimeMillis()) {
                usable.add(line);
            }
        }
        return usable;
    }

    private static String validUntil(JSONObject perk) throws JSONException {
        return "Valid until " + new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date(perk.getLong("EndTime") * 1000));
    }

    private JSONObject home(JSONObject in) throws JSONException {
        int userId = in.optInt("UserId");
        JSONArray list = new JSONArray();
        if (userId == 0) {
            JSONArray perks = seed.getJSONArray("perks");
            for (int i = 0; i < perks.length(); i++) {
                JSONObject card = perkFields(perks.getJSONObject(i).getString("PerkId"), 0);
                list.put(card.put("IsHaveInfo", true).put("CanUsedFlag", false).put("ButtonType", 2).put("ButtonText", "Register")
                        .put("TimeLabel", validUntil(card)).put("LineId", ""));
            }
        }
        List<Line> usable = usableLines(userId);
        for (Line line : usable.subList(0, Math.min(5, usable.size()))) {
            JSONObject card = perkFields(line.perkId, userId);
            list.put(card.put("IsHaveInfo", true).put("CanUsedFlag", true).put("ButtonType", 1).put("ButtonText", "Use")
                    .put("TimeLabel", validUntil(card)).put("LineId", line.id));
        }
        int unread = 0;
        JSONArray news = seed.getJSONArray("news");
        for (int i = 0; i < news.length(); i++) {
            unread += readNews.contains(userId + ":" + news.getJSONObject(i).getInt("NewsId")) ? 0 : 1;
        }
        JSONObject nearest = nearestStore(in);
        return ok().put("List", list).put("OffersCount", usable.size()).put("InboxCount", unread)
                .put("StoreAddress", nearest.getString("Address")).put("Distance", nearest.getInt("Distance"))
                .put("OpenTime", nearest.getString("StoreHours"));
    }

    private static JSONObject page(JSONObject out, List<JSONObject> items, JSONObject in) throws JSONException {
        int size = in.optInt("PageSize") > 0 ? in.optInt("PageSize") : 20;
        int from = Math.min(items.size(), in.optInt("Page") * size);
        JSONArray list = new JSONArray();
        for (JSONObject item : items.subList(from, Math.min(items.size(), from + size))) {
            list.put(item);
        }
        return out.put("List", list).put("TotalCount", items.size()).put("TotalPage", (items.size() + size - 1) / size).put("PageSize", size);
    }

    private JSONObject perks(JSONObject in) throws JSONException {
        int userId = in.optInt("UserId");
        List<JSONObject> items = new ArrayList<>();
        for (Line line : usableLines(userId)) {
            JSONObject item = perkFields(line.perkId, userId).put("LineId", line.id).put("CanUsedFlag", true);
            if (in.optInt("SearchKey") != 3 || item.getBoolean("FavoriteFlag")) {
                items.add(item.put("TimeLabel", validUntil(item)));
            }
        }
        String key = in.optInt("OrderBy") == 2 ? "EndTime" : in.optInt("OrderBy") == 3 ? "LoveCount" : "StartTime";
        items.sort((a, b) -> Long.compare(b.optLong(key), a.optLong(key)) * (key.equals("EndTime") ? -1 : 1));
        return page(ok(), items, in);
    }

    private JSONObject perkInfo(JSONObject in) throws JSONException {
        Line line = lines.get(in.optString("LineId"));
        if (perk(in.optString("PerkId")) == null || (line != null && line.userId != in.optInt("UserId"))) {
            return error(104, "Unknown coupon");
        }
        boolean used = line != null && line.used;
        return ok().put("Result", perkFields(in.optString("PerkId"), in.optInt("UserId")).put("UsedFlag", used).put("CanUsedFlag", line != null && !used));
    }

    private JSONObject redeem(User user, String perkId) throws JSONException {
        Line chosen = null;
        for (Line line : usableLines(user == null ? -1 : user.id)) {
            if (line.perkId.equals(perkId) && (chosen == null || (chosen.qrCode == null && line.qrCode != null))) {
                chosen = line;
            }
        }
        if (chosen == null) {
            return error(104, "No such coupon to redeem");
        }
        chosen.used = true;
        user.points += 10;
        return ok();
    }

    private JSONObject exchange(User user, String code) throws JSONException {
        if (user == null || user.id == 0) {
            return error(101, "Please register first");
        }
        if (!seed.getJSONObject("couponCodes").has(code)) {
            return error(104, "The coupon code is not valid");
        }
        if (!usedCouponCodes.add(code)) {
            return error(105, "The coupon code has been used");
        }
        addLine(user.id, seed.getJSONObject("couponCodes").getString(code));
        return ok();
    }

    private static void flag(Set<String> flags, String key, boolean on) {
        if (on) {
            flags.add(key);
        } else {
            flags.remove(key);
        }
    }

    private JSONObject news(JSONObject in) throws JSONException {
        int userId = in.optInt("UserId");
        List<JSONObject> items = new ArrayList<>();
        JSONArray news = seed.getJSONArray("news");
        for (int i = 0; i < news.length(); i++) {
            JSONObject item = news.getJSONObject(i);
            boolean unread = !readNews.contains(userId + ":" + item.getInt("NewsId"));
            if (in.optInt("Type") != 2 || unread) {
                items.add(new JSONObject().put("NewsId", item.getInt("NewsId")).put("BigTitle", item.getString("BigTitle"))
                        .put("SmallTitle", item.getString("SmallTitle")).put("Img", IMAGE_BASE + item.getString("Img"))
                        .put("NewFlag", unread).put("ChangeTime", item.getLong("ChangeTime")));
            }
        }
        return page(ok(), items, in);
    }

    private JSONObject newsInfo(JSONObject in) throws JSONException {
        int userId = in.optInt("UserId");
        JSONArray news = seed.getJSONArray("news");
        for (int i = 0; i < news.length(); i++) {
            JSONObject item = news.getJSONObject(i);
            if (item.getInt("NewsId") == in.optInt("NewsId")) {
                readNews.add(userId + ":" + item.getInt("NewsId"));
                String suffix = ":2:" + item.getInt("NewsId");
                return ok().put("Result", new JSONObject(item.toString()).put("Img", IMAGE_BASE + item.getString("Img"))
                        .put("LoveCount", count(loves, suffix)).put("LoveFlag", loves.contains(userId + suffix)));
            }
        }
        return error(104, "Unknown news");
    }

    /** Metres between the request's encoded position and a store, or -1 when the position is unknown. */
    private static int distance(JSONObject in, JSONObject store) throws JSONException {
        double lat = in.optLong("Lat") / 3.6e6, lng = in.optLong("Lng") / 3.6e6;
        if ((lat == 0 && lng == 0) || Math.abs(lat) > 90 || Math.abs(lng) > 180) {
            return -1;
        }
        double p1 = Math.toRadians(lat), p2 = Math.toRadians(store.getDouble("lat"));
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(store.getDouble("lng") - lng) / 2), 2);
        return (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(a)));
    }

    private List<JSONObject> storesByDistance(JSONObject in) throws JSONException {
        List<JSONObject> items = new ArrayList<>();
        JSONArray stores = seed.getJSONArray("stores");
        for (int i = 0; i < stores.length(); i++) {
            JSONObject store = stores.getJSONObject(i);
            JSONObject item = new JSONObject(store.toString()).put("Distance", distance(in, store))
                    .put("Lat", (long) (store.getDouble("lat") * 3.6e6)).put("Lng", (long) (store.getDouble("lng") * 3.6e6));
            item.remove("lat");
            item.remove("lng");
            items.add(item);
        }
        items.sort((a, b) -> Integer.compare(a.optInt("Distance"), b.optInt("Distance")));
        return items;
    }

    private JSONObject nearestStore(JSONObject in) throws JSONException {
        return storesByDistance(in).get(0);
    }

    private JSONObject stores(String endpoint, JSONObject in) throws JSONException {
        if (endpoint.endsWith("GetNearByStore.ashx")) {
            JSONObject nearest = nearestStore(in);
            return ok().put("StoreAddress", nearest.getString("Address")).put("Distance", nearest.getInt("Distance"))
                    .put("OpenTime", nearest.getString("StoreHours"));
        }
        String word = endpoint.endsWith("KeyWord.ashx") ? in.optString("KeyWord") : in.optString("SearchWord");
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject store : storesByDistance(in)) {
            if ((in.optInt("StoreId") == 0 || store.getInt("StoreId") == in.optInt("StoreId"))
                    && (store.getString("Name").contains(word) || store.getString("Address").contains(word))) {
                items.add(endpoint.endsWith("KeyWord.ashx") ? new JSONObject().put("StoreId", store.getInt("StoreId"))
                        .put("Distance", store.getInt("Distance")).put("Address", store.getString("Address")) : store);
            }
        }
        if (endpoint.endsWith("KeyWord.ashx")) {
            return ok().put("List", new JSONArray(items));
        }
        return page(ok(), items, in);
    }

    /** WeChat's OAuth: a code from the SDK stand-in names its account as "account.nonce". */
    private synchronized JSONObject wechat(String path, Map<String, String> params) throws JSONException {
        String openId;
        if (path.equals("/sns/oauth2/access_token")) {
            // Any code with a dot yields tokens, and the same code can be exchanged again; appid,
            // secret and grant_type are never read, whereas WeChat checks the app's id and secret
            // and accepts each code only once.
            String code = params.getOrDefault("code", "");
            if (!code.contains(".")) {
                return new JSONObject().put("errcode", 40029).put("errmsg", "invalid code");
            }
            openId = "o_" + code.substring(0, code.indexOf('.'));
        } else if (path.equals("/sns/oauth2/refresh_token")) {
            openId = wxTokens.get(params.get("refresh_token"));
        } else {
            openId = wxTokens.get(params.get("access_token"));
            if (openId == null || !openId.equals(params.get("openid"))) {
                return new JSONObject().put("errcode", 40001).put("errmsg", "invalid access_token");
            }
            String account = openId.substring(2);
            return new JSONObject().put("openid", openId).put("nickname", account).put("sex", 1).put("language", "en")
                    .put("province", "").put("city", "").put("country", "CN").put("headimgurl", IMAGE_BASE + "wx_" + account + ".png")
                    .put("privilege", new JSONArray()).put("unionid", "u_" + account);
        }
        if (openId == null) {
            return new JSONObject().put("errcode", 40030).put("errmsg", "invalid refresh_token");
        }
        String access = UUID.randomUUID().toString(), refresh = UUID.randomUUID().toString();
        wxTokens.put(access, openId);
        wxTokens.put(refresh, openId);
        // expires_in says 7200, but every access and refresh token issued here stays valid for the
        // life of the server, unlike WeChat, whose OAuth access tokens expire after that time.
        return new JSONObject().put("access_token", access).put("expires_in", 7200).put("refresh_token", refresh)
                .put("openid", openId).put("scope", "snsapi_userinfo");
    }

    /** A plain placeholder: one solid colour, picked from the name. */
    private static BufferedImage image(String name) {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        return image;
    }

    private static String qr(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xffffff);
            }
        }
        return Base64.getEncoder().encodeToString(png(image));
    }

    private static byte[] png(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}

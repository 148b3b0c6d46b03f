// Stand-in for the app's server (which cannot be had): a small HTTP server on loopback that keeps its state in memory.
// It also answers AMap's reverse-geocode web service (v3/geocode/regeo), which the app reaches through land.amap.
package land.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.amap.api.services.core.PoiItemV2;

import land.server.LandState.City;
import land.server.LandState.Land;
import land.server.LandState.Msg;
import land.server.LandState.Order;
import land.server.LandState.Post;
import land.server.LandState.User;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Serves every endpoint the app calls (paths as the API classes' getApi() give them) on
 * 127.0.0.1. Parameters come from the query string, a form body or a JSON body alike; the reply is
 * always HTTP 200 with the envelope {code, message, data}; code 200 is success, 401 a missing or
 * unknown token, and other codes the business refusals (15003 past the lands per city, 15007 an
 * unpaid order in the way). Nothing is ever paid here: only {@link #markPaid} completes a purchase.
 */
public final class LandServer {
    private static final List<String> PUBLIC = Arrays.asList("entry/login", "entry/code", "entry/appIds", "entry/headImgs", "entry/getswiper", "logout");

    interface Handler {
        Object handle(Call c);
    }

    /** A refusal: the code and message go into the envelope, data stays null. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: its parameters, the caller (if the token is known) and the id at the end of the path. */
    final class Call {
        final JsonObject p;
        final User user;
        final String token, id;
        String message = "ok";

        Call(JsonObject p, User user, String token, String id) {
            this.p = p;
            this.user = user;
            this.token = token;
            this.id = id;
        }

        User me() {
            if (user == null) throw new Fail(401, "请先登录");
            return user;
        }

        boolean has(String k) { return p.has(k) && !p.get(k).isJsonNull(); }

        String s(String k) { return has(k) ? p.get(k).getAsString().trim() : ""; }

        double d(String k) {
            try {
                return has(k) ? Double.parseDouble(s(k)) : 0;
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        int i(String k) { return (int) d(k); }

        long l(String k) { return (long) d(k); }

        boolean b(String k) { return s(k).equals("true") || s(k).equals("1"); }

        /** The user named by a parameter or else by a numeric path id; 0 or absent means the caller. */
        User target(String k) {
            int id = has(k) ? i(k) : this.id != null && this.id.matches("\\d+") ? Integer.parseInt(this.id) : 0;
            User u = id == 0 ? me() : st.users.get(id);
            if (u == null) throw new Fail(15010, "用户不存在");
            return u;
        }
    }

    private final LandState st = new LandState();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Random random = new Random();
    private HttpServer http;

    /** Starts a server on 127.0.0.1 at the port (0 = any free port). */
    public static LandServer start(int port) throws IOException {
        LandServer s = new LandServer();
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.http.createContext("/", s::serve);
        s.http.createContext("/v3/geocode/regeo", LandServer::regeo);
        s.http.start();
        return s;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Completes an unpaid purchase as a payment would; nothing else marks an order paid. */
    public synchronized boolean markPaid(long orderId) {
        st.expire();
        Order o = st.orderById(orderId);
        if (o == null || o.type != 0 || o.status != 0) return false;
        st.complete(o);
        return true;
    }

    public static void main(String[] args) throws IOException {
        LandServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("land.server=" + s.url());
    }

    private LandServer() {
        entry();
        user();
        index();
        land();
        metaland();
        msg();
        order();
        ranking();
    }

    // ---- transport

    private synchronized void serve(HttpExchange ex) throws IOException {
        Map<String, Object> reply = new LinkedHashMap<>();
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            JsonObject p = new JsonObject();
            form(p, ex.getRequestURI().getRawQuery());
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            if (body.startsWith("{")) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) p.add(e.getKey(), e.getValue());
            } else {
                form(p, body);
            }
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";
            st.expire();
            Integer uid = st.tokens.get(token);
            String id = null;
            Handler h = routes.get(path);
            if (h == null && path.contains("/")) {
                h = routes.get(path.substring(0, path.lastIndexOf('/')) + "/*");
                id = path.substring(path.lastIndexOf('/') + 1);
            }
            if (h == null) {
                reply(reply, 404, "no such endpoint: " + path, null);
            } else {
                Call c = new Call(p, uid == null ? null : st.users.get(uid), token, id);
                if (!PUBLIC.contains(path)) c.me();
                Object data = h.handle(c);
                reply(reply, 200, c.message, data);
            }
        } catch (Fail f) {
            reply(reply, f.code, f.getMessage(), null);
        } catch (RuntimeException e) {
            reply(reply, 500, "server error: " + e, null);
        }
        byte[] out = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** AMap's reverse geocoding: the region of the nearest place of the AMap stand-in's list, in AMap's reply shape. */
    private static void regeo(HttpExchange ex) throws IOException {
        Map<String, Object> reply = new LinkedHashMap<>();
        String query = ex.getRequestURI().getQuery();
        String location = query == null ? "" : query.replaceAll(".*(^|&)location=([^&]*).*", "$2");
        String[] lngLat = URLDecoder.decode(location, "UTF-8").split(",");
        if (lngLat.length != 2) {
            reply.put("status", "0");
            reply.put("info", "INVALID_PARAMS");
        } else {
            // AMap geocodes any point, but here the answer is the region of whichever listed place
            // lies nearest, so a point far from every listed place still gets that place's
            // province, city and district.
            PoiItemV2 place = PoiItemV2.nearest(Double.parseDouble(lngLat[1]), Double.parseDouble(lngLat[0]));
            Map<String, Object> address = new LinkedHashMap<>();
            address.put("province", place.getProvinceName());
            address.put("city", place.getCityName());
            address.put("district", place.getAdName());
            address.put("adcode", place.getAdCode());
            address.put("citycode", place.getCityCode());
            Map<String, Object> regeocode = new LinkedHashMap<>();
            regeocode.put("formatted_address", place.getProvinceName() + place.getCityName() + place.getAdName());
            regeocode.put("addressComponent", address);
            reply.put("status", "1");
            reply.put("info", "OK");
            reply.put("regeocode", regeocode);
        }
        byte[] out = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void reply(Map<String, Object> r, int code, String message, Object data) {
        r.put("code", code);
        r.put("message", message);
        r.put("data", data);
    }

    private static void form(JsonObject p, String s) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) p.addProperty(URLDecoder.decode(kv.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private void on(Handler h, String... paths) {
        for (String path : paths) routes.put(path, h);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** One page of records: curPage is 1-based, pageSize defaults to 20. */
    private static Map<String, Object> page(Call c, List<?> all) {
        int size = c.i("pageSize") > 0 ? c.i("pageSize") : 20, cur = Math.max(1, c.i("curPage"));
        int from = Math.min(all.size(), (cur - 1) * size), to = Math.min(all.size(), from + size);
        return map("total", all.size(), "size", size, "current", cur, "pages", (all.size() + size - 1) / size,
                "records", new ArrayList<>(all.subList(from, to)), "searchCount", true, "hitCount", false);
    }

    private static String time(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t));
    }

    private static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- shapes

    private City city(String areaCode) {
        City c = st.city(areaCode);
        if (c == null) throw new Fail(15011, "不支持的城市");
        return c;
    }

    private Land land(String code) {
        Land l = st.land(code);
        if (l == null) throw new Fail(15012, "地块不存在");
        return l;
    }

    private Land landById(int id) {
        Land l = st.landsById.get(id);
        if (l == null) throw new Fail(15012, "地块不存在");
        return l;
    }

    private Land mine(Call c, Land l) {
        if (l.owner != c.me().id) throw new Fail(15013, "这不是你的地块");
        return l;
    }

    private void room(User u, City c, int freed) {
        if (st.owned(u.id, c).size() - freed >= st.maxNum()) throw new Fail(15003, "您在本市的地块数量已达上限");
    }

    private User owner(Land l) {
        return l.owner == 0 ? null : st.users.get(l.owner);
    }

    /** 0 = I do not follow them, 1 = I follow them. */
    private int focus(User me, int other) {
        return st.follows(me.id, other) ? 1 : 0;
    }

    /** 1 = not followed, 2 = one-way, 3 = mutual. */
    private int mutual(User me, int other) {
        return !st.follows(me.id, other) ? 1 : st.follows(other, me.id) ? 3 : 2;
    }

    private Map<String, Object> landBean(Call c, Land l, double fromLat, double fromLng) {
        User o = owner(l);
        String cover = !l.faceImg.isEmpty() ? l.faceImg : st.landform(l.type).get("landformsFaceImg").getAsString();
        double dist = fromLat == 0 && fromLng == 0 ? 0 : Math.round(LandState.distance(fromLat, fromLng, l.lat(), l.lng()) * 10) / 10.0;
        return map("userId", l.owner, "landLng", l.lng(), "landLat", l.lat(), "landCode", l.code, "landHash", st.hash(l),
                "landNew", st.isNew(l) ? 1 : 0, "landDistance", dist, "landName", l.landName, "pv", l.pv,
                "headImg", o == null ? "" : o.headImg, "nickName", o == null ? "" : o.nickName, "faceImg", l.faceImg,
                "landFaceImg", o == null ? "" : cover,
                "isFriendLand", o != null && st.follows(c.me().id, o.id) && st.follows(o.id, c.me().id) ? 1 : 0, "msgId", 0);
    }

    /** The nine-grid and obtain-message lands carry the new-land flag under the key their bean documents. */
    private static Map<String, Object> newLand(Map<String, Object> bean) {
        bean.put("newLand", bean.remove("landNew"));
        return bean;
    }

    private List<Object> landBeans(Call c, List<Land> lands, double lat, double lng) {
        List<Object> r = new ArrayList<>();
        for (Land l : lands) r.add(landBean(c, l, lat, lng));
        return r;
    }

    private Map<String, Object> landVo(Land l) {
        return l == null ? null : map("areaCode", l.city.areaCode, "cityName", l.city.cityName, "provName", l.city.provName,
                "landCode", l.code, "landHash", st.hash(l), "landLng", l.lng(), "landLat", l.lat());
    }

    private Map<String, Object> userRecord(User me, User u) {
        boolean f = st.follows(me.id, u.id);
        return map("id", u.id, "userId", u.id, "focusType", f ? 1 : 0, "isfocus", f ? 2 : 1, "nickName", u.nickName,
                "headImg", u.headImg, "fansNum", st.fansNum(u.id), "landNum", st.owned(u.id, null).size(), "about", u.about);
    }

    private List<Object> userRecords(User me, List<User> us) {
        List<Object> r = new ArrayList<>();
        for (User u : us) r.add(userRecord(me, u));
        return r;
    }

    private Map<String, Object> sourceUser(int id) {
        User u = st.users.get(id);
        return map("userId", id, "nickName", u == null ? "" : u.nickName, "headImg", u == null ? "" : u.headImg);
    }

    private Map<String, Object> msgBean(User me, Msg m) {
        User to = st.users.get(m.to);
        long left = m.type == LandState.MSG_GIVE && m.feedback == 0 ? Math.max(0, (m.deadline - System.currentTimeMillis()) / 1000) : 0;
        return map("msgId", m.id, "msgType", m.type, "msgTime", time(m.time), "msgContent", m.content,
                "nickName", to == null ? "" : to.nickName, "userId", m.to, "focusType", focus(me, m.to == me.id ? m.from : m.to),
                "readFlag", m.read ? 1 : 0, "groupType", m.type, "giveLockSeconds", left, "giveFeedback", m.feedback,
                "sourceUser", sourceUser(m.from), "landVo", landVo(st.land(m.landCode)));
    }

    private List<Msg> inbox(User me) {
        List<Msg> r = new ArrayList<>();
        for (int i = st.msgs.size() - 1; i >= 0; i--) {
            if (st.msgs.get(i).to == me.id) r.add(st.msgs.get(i));
        }
        return r;
    }

    private Msg latest(User me, int type) {
        for (Msg m : inbox(me)) {
            if (m.type == type) return m;
        }
        return null;
    }

    private int unread(User me, int type) {
        int n = 0;
        for (Msg m : inbox(me)) {
            if (!m.read && (type < 0 || m.type == type)) n++;
        }
        return n;
    }

    /** Lands around a point with the 3x3 counts: {emptyNum, provLandCout, currentLand, landUserListIPage}. */
    private Map<String, Object> areaLands(Call c, double lat, double lng, List<Land> lands) {
        Land cur = st.at(lat, lng);
        return map("emptyNum", empty(cur, 3, 3), "provLandCout", st.provLandCount(cur.city),
                "currentLand", landBean(c, cur, lat, lng), "landUserListIPage", page(c, landBeans(c, lands, lat, lng)));
    }

    private int empty(Land centre, int x, int y) {
        int n = 0;
        for (int dc = -(x - 1) / 2; dc <= x / 2; dc++) {
            for (int dr = -(y - 1) / 2; dr <= y / 2; dr++) {
                if (st.neighbour(centre, dc, dr).owner == 0) n++;
            }
        }
        return n;
    }

    private void seen(Call c, double lat, double lng) {
        if (lat != 0 || lng != 0) {
            c.me().lastLat = lat;
            c.me().lastLng = lng;
        }
    }

    private List<Object> rank(User me, List<User> us, City city) {
        List<Object[]> rows = new ArrayList<>();
        for (User u : us) {
            if (u.nickName.isEmpty()) continue;
            List<Land> ls = st.owned(u.id, city);
            if (city != null && ls.isEmpty()) continue;
            int pv = 0;
            for (Land l : ls) pv += l.pv;
            rows.add(new Object[]{u, ls.size(), pv});
        }
        rows.sort(Comparator.comparingInt((Object[] r) -> -(int) r[1]).thenComparingInt(r -> -(int) r[2]));
        List<Object> out = new ArrayList<>();
        for (Object[] r : rows) {
            User u = (User) r[0];
            out.add(map("landNum", r[1], "pvSum", r[2], "landNumber", String.valueOf(r[1]), "headImg", u.headImg,
                    "fansNum", st.fansNum(u.id), "nickName", u.nickName, "focusType", focus(me, u.id), "ranking", out.size() + 1, "userId", u.id));
        }
        return out;
    }

    private Map<String, Object> orderRow(Order o) {
        User other = st.users.get(o.other);
        Land l = o.landCode == null ? null : st.land(o.landCode);
        long left = o.status == 0 || o.status == 4 ? Math.max(0, (o.deadline - System.currentTimeMillis()) / 1000) : 0;
        return map("orderId", o.id, "orderType", o.type, "orderStatus", o.status, "amount", o.amount, "goodsName", o.goodsName,
                "goodsCode", o.landCode == null ? o.goodsId : o.landCode, "goodsHash", l == null ? "" : st.hash(l),
                "sellUserId", o.type == 1 ? o.other : o.type == 2 ? o.userId : 0, "nickName", other == null ? "" : other.nickName,
                "givingDes", o.givingDes, "createTime", time(o.created), "countdown", left);
    }

    private Map<String, Object> payParams(Order o) {
        JsonObject ids = st.seed.getAsJsonObject("appIds");
        String nonce = UUID.randomUUID().toString().replace("-", ""), ts = String.valueOf(System.currentTimeMillis() / 1000);
        String prepay = "wx" + o.id + ts;
        String appId = ids.get("appAppId").getAsString(), mch = st.seed.get("mchId").getAsString();
        // WeChat Pay's APP signature is an uppercase MD5 over the sorted appid, noncestr, package,
        // partnerid, prepayid and timestamp pairs with the merchant API key appended. Here paySign
        // is a lowercase MD5 of the bare values joined together, and prepayId is built locally
        // rather than issued by WeChat's unified order, so the WeChat SDK cannot take a payment
        // with these parameters.
        return map("appId", appId, "mchId", mch, "prepayId", prepay, "noncestr", nonce, "timestamp", ts,
                "paySign", md5(appId + mch + prepay + nonce + ts), "packageStr", "Sign=WXPay", "signType", "MD5", "payScene", "APP", "url", null);
    }

    private Order unpaidOrder(Call c) {
        Order o = st.orderById(c.l("orderId"));
        if (o == null || o.userId != c.me().id || o.type != 0 || o.status != 0) throw new Fail(15014, "订单不存在或已失效");
        return o;
    }

    private void noUnpaid(User me) {
        if (st.unpaid(me.id) != null) throw new Fail(15007, "您有未支付的订单，请先支付或取消");
    }

    // ---- entry, account and profile

    private void entry() {
        on(c -> {
            String phone = c.s("phoneNo");
            User u = st.byPhone(phone);
            if (c.b("sms")) {
                if (!c.s("code").equals(st.smsCodes.get(phone))) throw new Fail(15001, "验证码错误");
                st.smsCodes.remove(phone);
                if (u == null) {
                    u = st.newUser(phone);
                    u.first = true;
                    u.freeNum = st.seed.get("newUserFreeNum").getAsInt();
                    for (User o : st.users.values()) {
                        if (o.shareNo.equals(c.s("shareNo")) && o != u) {
                            u.invitedBy = o.shareNo;
                            o.shareFreeNum++;
                        }
                    }
                }
            } else if (u == null || u.password == null || !u.password.equals(c.s("loginPwd"))) {
                throw new Fail(15002, "手机号或密码错误");
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            st.tokens.put(token, u.id);
            Land first = st.firstIn(u.id, null);
            return map("userId", u.id, "userType", u.userType, "isAuth", u.isAuth, "shareNo", u.shareNo, "token", token,
                    "first", u.first, "firstLand", landVo(first), "nickName", u.nickName, "headImg", u.headImg,
                    "unionId", "", "openId", "", "authWx", null, "authIos", null, "userCode", u.userCode);
        }, "entry/login");
        on(c -> {
            String phone = c.s("phone");
            if (!phone.matches("1\\d{10}")) throw new Fail(15015, "请输入正确的手机号");
            if (c.i("type") == 1 && st.byPhone(phone) == null) throw new Fail(15010, "该手机号未注册");
            String code = String.format("%06d", random.nextInt(1000000));
            st.smsCodes.put(phone, code);
            // Unlike an SMS gateway, this sends nothing: the code is only printed to standard
            // output and kept in st.smsCodes until a login or a check uses it.
            System.out.println("[land.server] SMS to " + phone + ": code " + code);
            c.message = "验证码已发送";
            return null;
        }, "entry/code");
        on(c -> st.seed.get("appIds"), "entry/appIds");
        on(c -> st.seed.get("headImgs"), "entry/headImgs");
        on(c -> st.seed.get("banners"), "entry/getswiper");
        on(c -> {
            JsonObject cos = st.seed.getAsJsonObject("cos");
            long now = System.currentTimeMillis() / 1000;
            return map("bucketName", cos.get("bucketName").getAsString(), "regionName", cos.get("regionName").getAsString(),
                    "secretId", cos.get("secretId").getAsString(), "secretKey", cos.get("secretKey").getAsString(),
                    "expiredTime", now + 1800, "startTime", now, "sessionToken", UUID.randomUUID().toString());
        }, "file/cosSign");
        on(c -> {
            st.tokens.remove(c.token);
            c.message = "已退出登录";
            return null;
        }, "logout");
    }

    private void checkNick(User me, String nick) {
        if (nick.isEmpty()) throw new Fail(15004, "昵称不能为空");
        if (nick.length() > 12) throw new Fail(15004, "昵称不能超过12个字");
        User o = st.byNick(nick);
        if (o != null && o != me) throw new Fail(15005, "昵称已被占用");
    }

    private void checkCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(st.smsCodes.get(phone))) throw new Fail(15001, "验证码错误");
        st.smsCodes.remove(phone);
    }

    private void user() {
        on(c -> {
            checkNick(c.me(), c.s("userNickname"));
            c.message = "昵称可用";
            return null;
        }, "user/checkNickname");
        on(c -> {
            User me = c.me();
            if (c.has("nickName")) {
                checkNick(me, c.s("nickName"));
                me.nickName = c.s("nickName");
                me.first = false;
            }
            if (c.has("headImg")) me.headImg = c.s("headImg");
            c.message = "修改成功";
            return null;
        }, "user/updInfo", "user/init");
        on(c -> {
            if (!c.s("phoneNo").equals(c.me().phone)) throw new Fail(15016, "手机号与当前账号不符");
            checkCode(c.s("phoneNo"), c.s("code"));
            return null;
        }, "user/userValiCode");
        on(c -> {
            if (!c.s("accountPwd").matches("[A-Za-z0-9]{6,16}")) throw new Fail(15017, "密码须为6-16位字母或数字");
            c.me().password = c.s("accountPwd");
            c.message = "密码修改成功";
            return null;
        }, "user/updUserPass");
        on(c -> {
            String phone = c.s("phoneNo");
            if (!phone.matches("1\\d{10}")) throw new Fail(15015, "请输入正确的手机号");
            checkCode(phone, c.s("code"));
            if (st.byPhone(phone) != null) throw new Fail(15018, "该手机号已被使用");
            c.me().phone = phone;
            c.message = "手机号修改成功";
            return null;
        }, "user/updUserPhone");
        on(c -> {
            st.cancel(c.me());
            c.message = "账号已注销";
            return null;
        }, "user/userCancel");
        on(c -> {
            User me = c.me(), u = c.target("userId");
            return map("userId", u.id, "nickName", u.nickName, "headImg", u.headImg, "about", u.about,
                    "focusType", u == me ? 2 : focus(me, u.id), "fansNum", st.fansNum(u.id), "shareNum", st.shareNum(u),
                    "collectNum", st.collectNum(u.id), "likesNum", st.likesNum(u.id), "landNumber", st.owned(u.id, null).size(),
                    "focusNum", st.relation(u.id, 0).size());
        }, "user/home/*");
        on(c -> {
            User me = c.me(), u = c.target("userId");
            if (u == me) throw new Fail(15019, "不能关注自己");
            st.follow(me.id, u.id);
            c.message = "关注成功";
            return null;
        }, "user/focusUser");
        on(c -> {
            st.unfollow(c.me().id, c.target("userId").id);
            c.message = "已取消关注";
            return null;
        }, "user/unfucusUser");
        on(c -> {
            List<User> us = new ArrayList<>();
            for (User u : st.relation(c.target("userId").id, c.i("type") == 1 ? 1 : 0)) {
                if (u.nickName.contains(c.s("likeName"))) us.add(u);
            }
            return page(c, userRecords(c.me(), us));
        }, "user/relation");
        on(c -> {
            List<User> us = new ArrayList<>();
            for (User u : st.users.values()) {
                if (!u.nickName.isEmpty() && u.nickName.contains(c.s("likeName"))) us.add(u);
            }
            return page(c, userRecords(c.me(), us));
        }, "index/getUserbyLikeName");
        on(c -> {
            List<User> us = new ArrayList<>();
            for (User u : st.users.values()) {
                if (u != c.me() && !u.nickName.isEmpty() && !st.follows(c.me().id, u.id)) us.add(u);
            }
            us.sort(Comparator.comparingInt(u -> -st.fansNum(u.id)));
            return userRecords(c.me(), us.subList(0, Math.min(10, us.size())));
        }, "index/recom");
        on(c -> {
            c.target("targUser");
            if (c.s("ext").length() > 200) throw new Fail(15020, "举报内容不能超过200字");
            st.reports.add(new String[]{String.valueOf(c.me().id), c.s("targUser"), c.s("ext"), time(System.currentTimeMillis())});
            c.message = "举报成功";
            return null;
        }, "user/userDenounce");
        on(c -> {
            Land l = landById(c.i("landId"));
            String key = c.me().id + ":" + l.id;
            if (c.i("isCollect") == 1) st.collects.add(key); else st.collects.remove(key);
            c.message = c.i("isCollect") == 1 ? "收藏成功" : "已取消收藏";
            return null;
        }, "user/collectOrCancelLand");
        on(c -> {
            List<String> keys = new ArrayList<>(st.collects);
            List<Land> ls = new ArrayList<>();
            for (int i = keys.size() - 1; i >= 0; i--) {
                String[] k = keys.get(i).split(":");
                if (Integer.parseInt(k[0]) == c.me().id) ls.add(st.landsById.get(Integer.parseInt(k[1])));
            }
            return page(c, landBeans(c, ls, c.d("latitude"), c.d("longitude")));
        }, "user/getUserCollectList");
        on(c -> {
            Land l = mine(c, landById(c.i("landId")));
            if (c.s("dynamicFileUrl").isEmpty()) throw new Fail(15021, "请选择图片或视频");
            st.post(c.me().id, l.id, c.i("dynamicType"), c.s("dynamicFileUrl"), c.s("dynamicDescribe"), c.s("videoFaceUrl"));
            c.message = "发布成功";
            return null;
        }, "user/pushDynamic");
        on(c -> {
            Post p = null;
            for (Post x : st.posts) {
                if (x.id == c.i("dynamicId")) p = x;
            }
            if (p == null || p.userId != c.me().id) throw new Fail(15022, "动态不存在");
            if (c.s("fileUrl").isEmpty()) p.files.clear(); else p.files.remove(c.s("fileUrl"));
            if (p.files.isEmpty()) st.posts.remove(p);
            c.message = "删除成功";
            return null;
        }, "user/deleteDynamicfile");
        on(c -> {
            User me = c.me();
            if (me.shareFreeNum <= 0) throw new Fail(15006, "暂无可领取的分享地块");
            Land l = grantNear(me, me.lastLat, me.lastLng, null, LandState.WAY_SHARE);
            me.shareFreeNum--;
            return landVo(l);
        }, "user/shareInc");
    }

    /** Grants the vacant land nearest to the point (or to the city's centre when the point lies in another city). */
    private Land grantNear(User me, double lat, double lng, City c, int way) {
        if (c == null) c = lat == 0 && lng == 0 ? st.cities.get(0) : st.cityAt(lat, lng);
        room(me, c, 0);
        Land l = st.cityAt(lat, lng) == c && (lat != 0 || lng != 0) ? st.vacantNear(lat, lng) : st.vacantNear(c.lat, c.lng);
        st.grant(l, me.id, way);
        return l;
    }

    // ---- index: the map around a point

    private void index() {
        on(c -> {
            User me = c.me();
            seen(c, c.d("latitude"), c.d("longitude"));
            Land here = st.at(c.d("latitude"), c.d("longitude"));
            User o = owner(here);
            List<Object> cities = new ArrayList<>();
            for (City ci : st.cities) {
                int have = st.owned(me.id, ci).size();
                if (have > 0) cities.add(map("cityName", ci.cityName, "provName", ci.provName, "areaCode", ci.areaCode, "maxNum", st.maxNum(), "haveNum", have));
            }
            return map("curGeoHash", here.code, "freeNum", me.freeNum,
                    "curLandUser", o == null ? null : map("userId", o.id, "nickName", o.nickName, "headImg", o.headImg), "cityLandList", cities);
        }, "index/getUserIndexData");
        on(c -> {
            User me = c.me();
            if (me.freeNum <= 0) throw new Fail(15006, "暂无可领取的免费地块");
            City ci = st.city(c.s("areaCode"));
            Land l = grantNear(me, me.lastLat, me.lastLng, ci, LandState.WAY_FREE);
            me.freeNum--;
            c.message = "领取成功";
            return map("areaCode", l.city.areaCode, "landCode", l.code, "provName", l.city.provName, "cityName", l.city.cityName);
        }, "index/freeLand");
        on(c -> c.me().shareFreeNum, "index/shareFreeNum");
        on(c -> {
            double lat = c.d("latitude"), lng = c.d("longitude");
            seen(c, lat, lng);
            Land cur = st.at(lat, lng);
            String[] names = {"leftTopLand", "topLand", "rightTopLand", "leftLand", "currentLand", "rightLand", "leftBottomLand", "bottomLand", "rightBottomLand"};
            Map<String, Object> r = new LinkedHashMap<>();
            for (int k = 0; k < 9; k++) r.put(names[k], newLand(landBean(c, st.neighbour(cur, k % 3 - 1, 1 - k / 3), lat, lng)));
            r.put("emptyNum", empty(cur, 3, 3));
            r.put("provLandCout", st.provLandCount(cur.city));
            return r;
        }, "index/land9Grid");
        on(c -> {
            double lat = c.d("latitude"), lng = c.d("longitude");
            int x = c.i("x") > 0 ? c.i("x") : 3, y = c.i("y") > 0 ? c.i("y") : 3;
            seen(c, lat, lng);
            Land cur = st.at(lat, lng);
            List<Object> rows = new ArrayList<>();
            for (int dr = y / 2; dr >= -(y - 1) / 2; dr--) {
                List<Object> row = new ArrayList<>();
                for (int dc = -(x - 1) / 2; dc <= x / 2; dc++) row.add(landBean(c, st.neighbour(cur, dc, dr), lat, lng));
                rows.add(row);
            }
            Map<String, Object> r = landBean(c, cur, lat, lng);
            r.put("boxLand", rows);
            r.put("emptyNum", empty(cur, x, y));
            r.put("provLandCout", st.provLandCount(cur.city));
            return r;
        }, "index/landMatrix");
        on(c -> {
            List<Land> ls = new ArrayList<>();
            for (Land l : st.ownedNear(c.d("lat"), c.d("lng"))) {
                int t = c.i("type");
                if (t == 0 || t == 1 && st.follows(c.me().id, l.owner) || t == 2 && l.owner == c.me().id) ls.add(l);
            }
            return page(c, landBeans(c, ls, c.d("lat"), c.d("lng")));
        }, "index/landArea");
        on(c -> {
            seen(c, c.d("latitude"), c.d("longitude"));
            return areaLands(c, c.d("latitude"), c.d("longitude"), st.ownedNear(c.d("latitude"), c.d("longitude")));
        }, "index/userLandRotation");
        on(c -> {
            int u = c.target("userId").id;
            List<Land> ls = new ArrayList<>();
            for (Land l : st.ownedNear(c.d("latitude"), c.d("longitude"))) {
                if (l.owner == u) ls.add(l);
            }
            return areaLands(c, c.d("latitude"), c.d("longitude"), ls);
        }, "land/userLandsList");
        on(c -> landBean(c, st.at(c.d("tagLatitude"), c.d("tagLongitude")), c.d("latitude"), c.d("longitude")), "index/getTagLandUser");
        on(c -> landBeans(c, st.owned(c.target("userId").id, null), c.me().lastLat, c.me().lastLng), "index/getUserCityLand");
        on(c -> st.hash(st.at(c.d("lat"), c.d("lng"))), "metaland/index/getUserHashKeyByJW");
        on(c -> {
            land(c.s("landNo")).pv++;
            return null;
        }, "index/pv");
    }

    // ---- land: a user's lands, one land, likes, gifts and replacement

    private void land() {
        on(c -> {
            User me = c.me(), u = c.target("userId");
            List<Object> rows = new ArrayList<>();
            for (City ci : st.cities) {
                List<Land> ls = st.owned(u.id, ci);
                if (ls.isEmpty()) continue;
                rows.add(map("headImg", u.headImg, "nickName", u.nickName, "provName", ci.provName, "cityName", ci.cityName,
                        "faceImg", ls.get(0).faceImg, "userId", u.id, "haveNum", ls.size(), "areaCode", ci.areaCode,
                        "maxNum", st.maxNum(), "modelUrl", ls.get(0).modelUrl, "focusType", focus(me, u.id)));
            }
            return page(c, rows);
        }, "land/cityLand");
        on(c -> {
            User u = c.target("userId");
            List<Object> rows = new ArrayList<>();
            for (City ci : st.cities) {
                int n = st.owned(u.id, ci).size();
                if (n > 0) rows.add(map("provName", ci.provName, "cityName", ci.cityName, "cityCode", ci.areaCode, "num", n));
            }
            return page(c, rows);
        }, "land/userLandCitys");
        on(c -> {
            User me = c.me(), u = c.target("userId");
            List<Object> rows = new ArrayList<>();
            for (Land l : st.owned(u.id, c.s("cityCode").isEmpty() ? null : city(c.s("cityCode")))) {
                rows.add(map("areaCode", l.city.areaCode, "cityName", l.city.cityName, "landHash", st.hash(l), "landLat", l.lat(),
                        "landLng", l.lng(), "provName", l.city.provName, "headImg", u.headImg, "nickName", u.nickName, "userId", u.id,
                        "focusType", mutual(me, u.id), "landCode", l.code, "modelUrl", l.modelUrl, "faceImg", l.faceImg, "pv", l.pv));
            }
            Map<String, Object> r = page(c, rows);
            r.put("maxLimit", null);
            r.put("countId", null);
            r.put("optimizeCountSql", true);
            r.put("orders", new ArrayList<>());
            return r;
        }, "land/userLands");
        on(c -> {
            User me = c.me(), u = c.target("userId");
            List<Object> rows = new ArrayList<>();
            for (Land l : st.owned(u.id, city(c.s("areaCode")))) {
                rows.add(map("provName", l.city.provName, "landCode", l.code, "landId", l.id, "cityName", l.city.cityName, "userId", u.id,
                        "nickName", u.nickName, "headImg", u.headImg, "focusType", focus(me, u.id), "obtainWay", l.way, "lat", l.lat(), "lng", l.lng()));
            }
            return rows;
        }, "land/cityhave");
        on(c -> {
            User me = c.me();
            Land l = st.land(c.id);
            if (l == null) {
                User u = c.target("userId");
                l = st.firstIn(u.id, city(c.s("areaCode")));
                if (l == null) throw new Fail(15012, "该用户在本市没有地块");
            }
            User o = owner(l);
            return map("userId", l.owner, "nickName", o == null ? "" : o.nickName, "areaCode", l.city.areaCode, "headImg", o == null ? "" : o.headImg,
                    "cityName", l.city.cityName, "landHash", st.hash(l), "maxNum", st.maxNum(), "focusType", o == null || o == me ? 2 : focus(me, o.id),
                    "landLat", l.lat(), "haveNum", st.owned(l.owner, l.city).size(), "provName", l.city.provName, "landLng", l.lng(),
                    "landCode", l.code, "modelUrl", l.modelUrl, "pv", l.pv);
        }, "land/model/*");
        on(c -> {
            User me = c.me();
            Land l = land(c.s("landCode"));
            User o = owner(l);
            List<Object> dyn = new ArrayList<>();
            for (int i = st.posts.size() - 1; i >= 0; i--) {
                Post p = st.posts.get(i);
                if (p.landId != l.id || p.userId != l.owner) continue;
                for (String f : p.files) {
                    dyn.add(map("dynamicFileUrl", f, "dynamicDescribe", p.describe, "dynamicType", p.type,
                            "videoFaceUrl", p.videoFaceUrl, "id", p.id, "userId", p.userId));
                }
            }
            return map("userId", l.owner, "landId", l.id, "isCollect", st.collects.contains(me.id + ":" + l.id) ? 1 : 0,
                    "provName", l.city.provName, "cityName", l.city.cityName, "areaCode", l.city.areaCode, "faceImg", l.faceImg,
                    "landHash", st.hash(l), "nickName", o == null ? "" : o.nickName, "headImg", o == null ? "" : o.headImg,
                    "modelUrl", l.modelUrl, "landLng", l.lng(), "landLat", l.lat(), "pv", l.pv, "landCode", l.code, "landName", l.landName,
                    "landNumber", st.owned(l.owner, null).size(), "userDynamicVoList", dyn, "focusType", mutual(me, l.owner));
        }, "land/landInfo");
        on(c -> {
            mine(c, land(c.s("landCode"))).faceImg = c.s("faceImg");
            c.message = "设置成功";
            return null;
        }, "land/setLandExt");
        on(c -> {
            User me = c.me(), u = c.target("userId");
            City ci = city(c.s("cityCode"));
            if (u == me) throw new Fail(15023, "不能给自己点赞");
            if (st.owned(u.id, ci).isEmpty()) throw new Fail(15012, "该用户在本市没有地块");
            st.like(me.id, u.id, ci.areaCode, c.i("record") == 1);
            return null;
        }, "land/like");
        on(c -> {
            Land l = land(c.s("landCode"));
            return l.owner == c.me().id && l.giveMsg == 0;
        }, "land/chkgiven");
        on(c -> {
            Land l = mine(c, land(c.s("landCode")));
            User to = c.target("fansId");
            if (to == c.me()) throw new Fail(15024, "不能赠送给自己");
            if (l.giveMsg != 0) throw new Fail(15025, "该地块正在转赠中");
            st.give(l, to.id);
            c.message = "赠送已发出，等待对方接收";
            return null;
        }, "land/giving");
        on(c -> {
            Land l = land(c.s("landCode"));
            if (l.owner != 0) throw new Fail(15008, "该地块已有主人");
            room(c.me(), l.city, 0);
            return null;
        }, "land/qualification");
        on(c -> {
            User me = c.me();
            Land old = mine(c, land(c.s("oldCode")));
            if (c.i("msgId") > -1 && c.has("msgId")) {
                Msg m = pendingGift(c, c.i("msgId"));
                Land cur = land(m.landCode);
                room(me, cur.city, old.city == cur.city ? 1 : 0);
                st.release(old);
                st.settleGift(m, 1);
            } else {
                Land cur = c.s("curCode").isEmpty() ? st.at(c.d("curLat"), c.d("curLng")) : land(c.s("curCode"));
                if (cur.owner != 0) throw new Fail(15008, "该地块已有主人");
                room(me, cur.city, old.city == cur.city ? 1 : 0);
                st.release(old);
                st.grant(cur, me.id, LandState.WAY_REPLACE);
            }
            c.message = "替换成功";
            return null;
        }, "land/replace");
        on(c -> {
            Msg m = pendingGift(c, c.i("msgId"));
            Land l = land(m.landCode);
            if (c.b("accept")) {
                room(c.me(), l.city, 0);
                st.settleGift(m, 1);
            } else {
                st.settleGift(m, 2);
            }
            c.message = c.b("accept") ? "已接收" : "已拒绝";
            return map("landCode", l.code, "areaName", l.city.provName + l.city.cityName, "receive", c.b("accept"));
        }, "msg/feedback");
        on(c -> {
            Order o = st.orderById(c.l("orderId"));
            if (o == null || o.userId != c.me().id || o.type != 1) throw new Fail(15014, "订单不存在");
            Msg m = pendingGift(c, o.msgId);
            if (c.b("accept")) {
                room(c.me(), land(m.landCode).city, 0);
                st.settleGift(m, 1);
            } else {
                st.settleGift(m, 2);
            }
            c.message = c.b("accept") ? "已接收" : "已拒绝";
            return null;
        }, "order/feedback");
    }

    /** A gift offered to the caller and not yet answered; one whose land has left the giver expires. */
    private Msg pendingGift(Call c, int msgId) {
        Msg m = st.msgById(msgId);
        if (m == null || m.to != c.me().id || m.type != LandState.MSG_GIVE) throw new Fail(15026, "消息不存在");
        if (m.feedback == 0 && st.land(m.landCode).owner != m.from) st.settleGift(m, 3);
        if (m.feedback != 0) throw new Fail(15027, m.feedback == 3 ? "该转赠已过期" : "该转赠已处理");
        return m;
    }

    // ---- metaland: typed lands and their slots

    private void metaland() {
        on(c -> {
            JsonObject f = st.landform(c.i("landType"));
            JsonArray list = new JsonArray();
            for (JsonElement e : st.array("goods")) {
                JsonObject g = e.getAsJsonObject();
                if (g.get("landformsType").getAsInt() != c.i("landType")) continue;
                JsonObject r = g.deepCopy();
                r.addProperty("expand", 0);
                r.addProperty("landformsName", f.get("landformsName").getAsString());
                r.addProperty("landformsFaceImg", f.get("landformsFaceImg").getAsString());
                list.add(r);
            }
            return map("landTypeGood", list.size() == 0 ? null : list.get(0), "landTypeGoodList", list);
        }, "metaland/index/getGoodLandType");
        on(c -> {
            JsonObject f = st.landform(c.i("landType"));
            int type = f.get("landformsType").getAsInt();
            return map("landformsName", f.get("landformsName").getAsString(), "landformsType", type, "landTypeId", f.get("id").getAsInt(),
                    "userHaveNumber", st.ownedOfType(c.me().id, type).size(), "userMaxNumber", st.typeMax(c.me(), type));
        }, "metaland/index/getUserLandTypeAndMax");
        on(c -> {
            JsonObject f = st.landform(c.i("landformsType"));
            List<Land> ls = st.ownedOfType(c.me().id, f.get("landformsType").getAsInt());
            if (c.i("sortMeth") == 2) ls.sort(Comparator.comparing(l -> l.city.areaCode));
            else ls.sort(Comparator.comparingLong(l -> -l.obtainedAt));
            List<Object> rows = new ArrayList<>();
            for (Land l : ls) {
                rows.add(map("landId", l.id, "landNumber", l.code, "landformsType", l.type, "landformsName", f.get("landformsName").getAsString(),
                        "lat", (int) l.lat(), "lng", (int) l.lng(), "cityName", l.city.cityName, "landformsFaceImg", f.get("landformsFaceImg").getAsString()));
            }
            return rows;
        }, "metaland/index/typeLandManage");
        on(c -> {
            JsonObject f = st.landform(c.i("landType"));
            return map("id", f.get("id").getAsString(), "landformsType", f.get("landformsType").getAsInt(),
                    "landformsName", f.get("landformsName").getAsString(), "landformsFaceImg", f.get("landformsFaceImg").getAsString());
        }, "metaland/index/intoLandTypeWorld");
        on(c -> {
            User me = c.me();
            Land l = landById(Integer.parseInt(c.id));
            User o = owner(l);
            JsonObject f = st.landform(l.type);
            return map("lng", l.lng(), "lat", l.lat(), "id", l.id, "userId", l.owner, "nickName", o == null ? "" : o.nickName,
                    "headImg", o == null ? "" : o.headImg, "landName", l.landName, "landNumber", l.code, "landFaceImg", l.faceImg,
                    "cityName", l.city.cityName, "landformsFaceImg", f.get("landformsFaceImg").getAsString(), "landType", l.type,
                    "landFormsName", f.get("landformsName").getAsString(),
                    "concert", o == me ? 1 : o != null && st.follows(me.id, o.id) ? 3 : 2, "isUser", o == null ? 0 : 1);
        }, "metaland/userhome/getUserLandInfo/*");
        on(c -> {
            Land l = mine(c, landById(Integer.parseInt(c.id)));
            if (l.giveMsg != 0) st.settleGift(st.msgById(l.giveMsg), 3);
            st.release(l);
            c.message = "已放弃该地块";
            return null;
        }, "metaland/userhome/delete/*");
        on(c -> {
            User me = c.me();
            Land l = landById(Integer.parseInt(c.id));
            if (l.owner == 0) throw new Fail(15028, "该地块无主，可直接获取");
            if (l.owner == me.id) throw new Fail(15013, "这是你自己的地块");
            st.msg(me.id, l.owner, LandState.MSG_WANT, me.nickName + "想要你在" + l.city.cityName + "的地块", l);
            c.message = "请求已发送";
            return null;
        }, "metaland/userhome/wantLand/*");
        on(c -> {
            User me = c.me();
            Msg m = st.msgById(Integer.parseInt(c.id));
            if (m == null || m.to != me.id || m.type != LandState.MSG_WANT || m.feedback != 0) throw new Fail(15026, "消息不存在或已处理");
            Land l = mine(c, land(m.landCode));
            room(st.users.get(m.from), l.city, 0);
            if (l.giveMsg != 0) st.settleGift(st.msgById(l.giveMsg), 3);
            st.grant(l, m.from, LandState.WAY_GIFT);
            m.feedback = 1;
            m.read = true;
            c.message = "已同意转让";
            return null;
        }, "metaland/msg/agreeLand/*");
        on(c -> {
            User u = c.target("userId");
            List<Object> rows = new ArrayList<>();
            for (Land l : st.owned(u.id, null)) {
                JsonObject f = st.landform(l.type);
                rows.add(map("userId", u.id, "id", l.id, "landNumber", l.code, "landName", l.landName, "landFaceImg", l.faceImg,
                        "landFormsName", f.get("landformsName").getAsString(), "landformsFaceImg", f.get("landformsFaceImg").getAsString(),
                        "cityName", l.city.cityName, "landType", l.type));
            }
            return map("landNum", rows.size(), "landNumMax", st.maxNum() * st.cities.size(), "userLandVoList", rows);
        }, "metaland/userhome/getUserLandlist/*");
        on(c -> {
            Land l = null;
            for (Land x : st.lands.values()) {
                if (st.hash(x).equals(c.s("hashKey")) || x.code.equals(c.s("hashKey"))) l = x;
            }
            if (l == null) throw new Fail(15012, "地块不存在");
            JsonObject f = st.landform(l.type);
            return map("landType", l.type, "landformsName", f.get("landformsName").getAsString(), "landNumber", l.code,
                    "landId", String.valueOf(l.id), "msgState", l.owner == 0 ? 0 : 1, "msg", l.owner == 0 ? "该地块无主" : "该地块已有主人");
        }, "metaland/index/getLeaveLand");
        on(c -> {
            Map<String, Object> r = new LinkedHashMap<>();
            for (City ci : st.cities) {
                if (ci.provName.contains(c.s("province"))) r.put(ci.cityName, st.owned(c.me().id, ci).size());
            }
            return r;
        }, "metaland/index/getUserLandNumberByCity");
    }

    // ---- messages

    private void msg() {
        on(c -> {
            User me = c.me();
            Msg like = latest(me, LandState.MSG_LIKE), give = latest(me, LandState.MSG_GIVE), focus = latest(me, LandState.MSG_FOLLOW);
            return map("licksMsg", like == null ? null : msgBean(me, like), "givenMsg", give == null ? null : msgBean(me, give),
                    "focusMsg", focus == null ? null : msgBean(me, focus), "unReadLikes", unread(me, LandState.MSG_LIKE),
                    "unReadGivens", unread(me, LandState.MSG_GIVE), "unReadFocus", unread(me, LandState.MSG_FOLLOW));
        }, "msg/group");
        on(c -> {
            User me = c.me();
            int type = c.i("groupType"), from = c.i("userId");
            List<Object> rows = new ArrayList<>();
            for (int i = st.msgs.size() - 1; i >= 0; i--) {
                Msg m = st.msgs.get(i);
                boolean in = m.to == me.id && (from <= 0 || m.from == from);
                boolean out = m.type == LandState.MSG_GIVE && m.from == me.id && (from <= 0 || m.to == from);
                User other = st.users.get(m.to == me.id ? m.from : m.to);
                if ((in || out) && (type < 0 || m.type == type) && (other != null && other.nickName.contains(c.s("nickName")))) rows.add(msgBean(me, m));
            }
            return page(c, rows);
        }, "msg/groupList");
        on(c -> {
            int from = c.i("userId"), type = c.i("groupType"), last = c.i("lastMsgId");
            for (Msg m : inbox(c.me())) {
                if ((from <= 0 || m.from == from) && (type < 0 || m.type == type) && (last <= 0 || m.id <= last)) m.read = true;
            }
            return null;
        }, "msg/read");
        on(c -> {
            for (Msg m : inbox(c.me())) {
                if (c.l("msgId") <= 0 || m.id <= c.l("msgId")) m.read = true;
            }
            return new LinkedHashMap<>();
        }, "msg/read2");
        on(c -> {
            Msg m = st.msgById(c.i("msgId"));
            if (m == null || m.to != c.me().id) throw new Fail(15026, "消息不存在");
            m.read = true;
            return null;
        }, "msg/readOne");
        on(c -> {
            User me = c.me();
            Msg focus = latest(me, LandState.MSG_FOLLOW);
            Order last = null;
            int pending = 0;
            for (Order o : st.orders) {
                if (o.userId == me.id && (o.status == 0 || o.status == 4 && o.type == 1)) {
                    pending++;
                    last = o;
                }
            }
            return map("focus", unread(me, LandState.MSG_FOLLOW), "focusMsgId", focus == null ? 0 : focus.id,
                    "lastOrderType", last == null ? 0 : last.type, "lastOrderId", last == null ? 0 : last.id, "orders", pending,
                    "normals", unread(me, -1), "givens", unread(me, LandState.MSG_GIVE));
        }, "msg/unread");
        on(c -> {
            List<Object> rows = new ArrayList<>();
            for (Msg m : inbox(c.me())) rows.add(msgBean(c.me(), m));
            return page(c, rows);
        }, "msg/normalList");
        on(c -> {
            List<Object> rows = new ArrayList<>();
            for (Msg m : inbox(c.me())) {
                User from = st.users.get(m.from);
                if (from != null && from.nickName.contains(c.s("nickName"))) rows.add(msgBean(c.me(), m));
            }
            return page(c, rows);
        }, "msg/list");
        on(c -> {
            Map<Integer, Map<String, Object>> groups = new LinkedHashMap<>();
            for (Msg m : inbox(c.me())) {
                Map<String, Object> g = groups.get(m.from);
                if (g == null) {
                    g = map("lastMsgContent", m.content, "msgTime", time(m.time), "lastMsgId", m.id, "unReadNum", 0, "sourceUser", sourceUser(m.from));
                    groups.put(m.from, g);
                }
                if (!m.read) g.put("unReadNum", (int) g.get("unReadNum") + 1);
            }
            return page(c, new ArrayList<>(groups.values()));
        }, "msg/userGroup");
        on(c -> {
            User me = c.me();
            List<Land> ls = st.owned(me.id, null);
            Land l = ls.isEmpty() ? null : ls.get(ls.size() - 1);
            return l == null || !st.isNew(l) ? null : newLand(landBean(c, l, me.lastLat, me.lastLng));
        }, "msg/obtainMsg");
    }

    // ---- orders and payment requests (which never pay)

    private void order() {
        on(c -> {
            List<Object> rows = new ArrayList<>();
            for (int i = st.orders.size() - 1; i >= 0; i--) {
                if (st.orders.get(i).userId == c.me().id) rows.add(orderRow(st.orders.get(i)));
            }
            return page(c, rows);
        }, "order/list");
        on(c -> {
            User me = c.me();
            noUnpaid(me);
            Land l = land(c.s("landCode"));
            if (l.owner != 0) throw new Fail(15008, "该地块已有主人");
            room(me, l.city, 0);
            JsonObject price = st.seed.getAsJsonObject("price"), act = price.getAsJsonObject("activity");
            JsonObject f = st.landform(l.type);
            return map("isHaveActivity", price.get("isHaveActivity").getAsInt(), "cityName", l.city.cityName, "provName", l.city.provName,
                    "areaCode", l.city.areaCode, "landCode", l.code, "landformsFaceImg", f.get("landformsFaceImg").getAsString(),
                    "landPrice", price.get("landPrice").getAsFloat(), "landLat", l.lat(), "landLng", l.lng(), "landModelUrl", l.modelUrl,
                    "discountPrice", price.get("discountPrice").getAsFloat(), "activityVo", act, "goodsHash", st.hash(l),
                    "iosPriceNumber", price.get("iosPriceNumber").getAsString(), "iosDiscountPriceNumber", price.get("iosDiscountPriceNumber").getAsString());
        }, "order/getGoodInfo");
        on(c -> {
            User me = c.me();
            noUnpaid(me);
            JsonObject g = c.p.has("goodDto") && c.p.get("goodDto").isJsonObject() ? c.p.getAsJsonObject("goodDto") : new JsonObject();
            Call dto = new Call(g, me, c.token, null);
            Land l = dto.s("landCode").isEmpty() ? st.at(dto.d("lat"), dto.d("lng")) : land(dto.s("landCode"));
            if (l.owner != 0) throw new Fail(15008, "该地块已有主人");
            room(me, l.city, 0);
            JsonObject price = st.seed.getAsJsonObject("price");
            boolean discount = c.i("isUseCoupon") == 2 && price.get("isHaveActivity").getAsInt() == 1;
            Order o = st.order(me.id, 0, l, price.get(discount ? "discountPrice" : "landPrice").getAsDouble());
            return map("amount", o.amount, "countdown", (o.deadline - o.created) / 1000, "orderId", o.id);
        }, "order/create");
        on(c -> {
            User me = c.me();
            noUnpaid(me);
            JsonArray list = c.p.has("goodDtoList") && c.p.get("goodDtoList").isJsonArray() ? c.p.getAsJsonArray("goodDtoList") : new JsonArray();
            if (list.size() == 0) throw new Fail(15029, "请选择商品");
            double amount = 0;
            for (JsonElement e : list) {
                JsonObject row = e.getAsJsonObject(), rg = st.good(row.get("goodsId").getAsString());
                if (rg == null) throw new Fail(15029, "商品不存在");
                amount += rg.get("money").getAsDouble() * Math.max(1, row.has("num") ? row.get("num").getAsInt() : 1);
            }
            JsonObject item = list.get(0).getAsJsonObject();
            JsonObject g = st.good(item.get("goodsId").getAsString());
            Order o = st.order(me.id, 0, null, amount);
            o.goodsId = g.get("id").getAsString();
            o.num = Math.max(1, item.has("num") ? item.get("num").getAsInt() : 1);
            o.goodsName = st.landform(g.get("landformsType").getAsInt()).get("landformsName").getAsString() + "地块上限+" + g.get("landTypeNum").getAsInt() * o.num;
            return payParams(o);
        }, "wx/payApi/createOrder");
        on(c -> {
            unpaidOrder(c).status = 3;
            c.message = "订单已取消";
            return null;
        }, "order/cancle");
        on(c -> {
            Order o = unpaidOrder(c);
            Boolean used = st.exchangeCodes.get(c.s("exchangeCode"));
            if (used == null || used) throw new Fail(15009, "兑换码无效或已使用");
            st.exchangeCodes.put(c.s("exchangeCode"), true);
            st.complete(o);
            c.message = "兑换成功";
            return null;
        }, "usedExchangeCode");
        on(c -> payParams(unpaidOrder(c)), "wx/payApi/prePayOrder");
        on(c -> {
            Order o = unpaidOrder(c);
            String app = st.seed.getAsJsonObject("appIds").get("appAppId").getAsString();
            String content = "{\"out_trade_no\":\"" + o.id + "\",\"total_amount\":\"" + String.format("%.2f", o.amount) + "\",\"subject\":\"" + o.goodsName + "\"}";
            String s = "app_id=" + app + "&biz_content=" + content + "&method=alipay.trade.app.pay&timestamp=" + time(System.currentTimeMillis());
            // Alipay's app payment string also needs charset, version and sign_type, and it is
            // signed with RSA or RSA2 over the sorted parameters, whose values are then
            // URL-encoded. Here sign is an MD5 of the raw text and biz_content is not encoded, so
            // the Alipay SDK cannot pay with this string.
            return s + "&sign=" + md5(s);
        }, "zfb/payApi/createZfbOrder");
    }

    // ---- rankings

    private void ranking() {
        on(c -> rank(c.me(), new ArrayList<>(st.users.values()), null), "ranking/allRankingList", "ranking/landRankingList");
        on(c -> rank(c.me(), new ArrayList<>(st.users.values()), city(c.s("areaCode"))), "ranking/getCityRankingList");
        on(c -> rank(c.me(), st.relation(c.me().id, 0), null), "ranking/focusRankingList");
    }
}

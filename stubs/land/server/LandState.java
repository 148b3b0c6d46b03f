// Stand-in for the app's server (which cannot be had): the in-memory state of LandServer, seeded from seed.json.
package land.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Users, lands, follows, likes, collects, posts, messages and orders, with the rules that the
 * endpoints share. A land is a cell of a fixed grid (about 1000 m²); its code is the city code
 * followed by the cell's column and row, so the same point always gives the same land.
 */
final class LandState {
    static final double CELL_LNG = 0.00034, CELL_LAT = 0.00031;
    static final long DAY = 24L * 3600 * 1000;
    static final int WAY_FREE = 0, WAY_BOUGHT = 1, WAY_GIFT = 2, WAY_SHARE = 3, WAY_REPLACE = 4;
    static final int MSG_FOLLOW = 0, MSG_LIKE = 1, MSG_GIVE = 2, MSG_WANT = 3;

    static final class User {
        int id, isAuth, freeNum, shareFreeNum;
        String phone, password, nickName = "", headImg = "", about = "", userType = "1", userCode, shareNo, invitedBy;
        boolean first;
        double lastLat, lastLng;
        Map<Integer, Integer> typeMax = new HashMap<>();
    }

    static final class City {
        String areaCode, provName, cityName;
        double lat, lng;
    }

    static final class Land {
        int id, owner, way, pv, type, giveMsg;
        long obtainedAt;
        String code, faceImg = "", landName = "", modelUrl = "";
        City city;
        long col, row;

        double lng() { return Math.round((col + 0.5) * CELL_LNG * 1e7) / 1e7; }
        double lat() { return Math.round((row + 0.5) * CELL_LAT * 1e7) / 1e7; }
    }

    static final class Post {
        int id, userId, landId, type;
        List<String> files = new ArrayList<>();
        String describe = "", videoFaceUrl = "";
        long time;
    }

    static final class Msg {
        int id, from, to, type, feedback;
        String content, landCode;
        long time, deadline, orderIn, orderOut;
        boolean read;
    }

    static final class Order {
        long id, created, deadline;
        int userId, type, status, other, msgId, num;
        double amount;
        String landCode, goodsName, givingDes = "", goodsId;
    }

    static final class Like {
        int from, to, count;
        String city;
        long time;
    }

    final JsonObject seed;
    final List<City> cities = new ArrayList<>();
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, Land> lands = new LinkedHashMap<>();
    final Map<Integer, Land> landsById = new HashMap<>();
    final List<int[]> follows = new ArrayList<>();
    final Set<String> collects = new LinkedHashSet<>();
    final List<Like> likes = new ArrayList<>();
    final List<Post> posts = new ArrayList<>();
    final List<Msg> msgs = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();
    final List<String[]> reports = new ArrayList<>();
    final Map<String, Boolean> exchangeCodes = new LinkedHashMap<>();
    int nextUser = 1, nextLand = 1, nextPost = 1, nextMsg = 1;
    long nextOrder = 10001;

    LandState() {
        Reader in = new InputStreamReader(LandState.class.getResourceAsStream("/land/server/seed.json"), StandardCharsets.UTF_8);
        seed = JsonParser.parseReader(in).getAsJsonObject();
        long now = System.currentTimeMillis();
        for (JsonElement e : seed.getAsJsonArray("cities")) {
            JsonObject o = e.getAsJsonObject();
            City c = new City();
            c.areaCode = o.get("areaCode").getAsString();
            c.provName = o.get("provName").getAsString();
            c.cityName = o.get("cityName").getAsString();
            c.lat = o.get("lat").getAsDouble();
            c.lng = o.get("lng").getAsDouble();
            cities.add(c);
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = newUser(o.get("phone").getAsString());
            u.password = o.get("password").getAsString();
            u.nickName = o.get("nickName").getAsString();
            u.headImg = o.get("headImg").getAsString();
            u.about = o.get("about").getAsString();
            u.first = u.nickName.isEmpty();
            u.freeNum = o.get("freeNum").getAsInt();
            u.shareFreeNum = o.get("shareFreeNum").getAsInt();
        }
        List<Land> seeded = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("lands")) {
            JsonObject o = e.getAsJsonObject();
            Land l = land(cellCode(o.get("lat").getAsDouble(), o.get("lng").getAsDouble()));
            grant(l, o.get("owner").getAsInt(), o.get("way").getAsInt());
            l.obtainedAt = now - (long) (o.get("daysAgo").getAsDouble() * DAY);
            l.pv = o.get("pv").getAsInt();
            l.landName = o.get("landName").getAsString();
            l.faceImg = o.get("faceImg").getAsString();
            seeded.add(l);
        }
        for (JsonElement e : seed.getAsJsonArray("follows")) {
            follow(e.getAsJsonArray().get(0).getAsInt(), e.getAsJsonArray().get(1).getAsInt());
        }
        for (JsonElement e : seed.getAsJsonArray("collects")) {
            collects.add(e.getAsJsonArray().get(0).getAsInt() + ":" + seeded.get(e.getAsJsonArray().get(1).getAsInt()).id);
        }
        for (JsonElement e : seed.getAsJsonArray("likes")) {
            JsonObject o = e.getAsJsonObject();
            Land l = seeded.get(o.get("land").getAsInt());
            like(o.get("from").getAsInt(), l.owner, l.city.areaCode, true);
        }
        for (JsonElement e : seed.getAsJsonArray("posts")) {
            JsonObject o = e.getAsJsonObject();
            Land l = seeded.get(o.get("land").getAsInt());
            Post p = post(l.owner, l.id, o.get("type").getAsInt(), o.get("files").getAsString(), o.get("describe").getAsString(), o.get("videoFaceUrl").getAsString());
            p.time = now - DAY;
        }
        for (JsonElement e : seed.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            Land l = seeded.get(o.get("land").getAsInt());
            Order r = order(l.owner, 0, l, o.get("amount").getAsDouble());
            r.status = 1;
            r.created = l.obtainedAt;
        }
        for (JsonElement e : seed.getAsJsonArray("gifts")) {
            JsonObject o = e.getAsJsonObject();
            give(seeded.get(o.get("land").getAsInt()), o.get("to").getAsInt());
        }
        for (JsonElement e : seed.getAsJsonArray("exchangeCodes")) {
            exchangeCodes.put(e.getAsString(), false);
        }
    }

    // ---- users and relations

    User newUser(String phone) {
        User u = new User();
        u.id = nextUser++;
        u.phone = phone;
        u.userCode = String.format("%06d", u.id);
        u.shareNo = "XH" + String.format("%06d", u.id);
        users.put(u.id, u);
        return u;
    }

    User byPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) return u;
        }
        return null;
    }

    User byNick(String nick) {
        for (User u : users.values()) {
            if (u.nickName.equals(nick)) return u;
        }
        return null;
    }

    boolean follows(int a, int b) {
        for (int[] f : follows) {
            if (f[0] == a && f[1] == b) return true;
        }
        return false;
    }

    /** a follows b; b gets a follow notice. */
    void follow(int a, int b) {
        if (follows(a, b)) return;
        follows.add(new int[]{a, b});
        msg(a, b, MSG_FOLLOW, "关注了你", null);
    }

    void unfollow(int a, int b) {
        follows.removeIf(f -> f[0] == a && f[1] == b);
    }

    /** Users that u follows (which = 0) or u's fans (which = 1), newest relation first. */
    List<User> relation(int u, int which) {
        List<User> r = new ArrayList<>();
        for (int i = follows.size() - 1; i >= 0; i--) {
            int[] f = follows.get(i);
            if (f[which == 0 ? 0 : 1] == u) r.add(users.get(f[which == 0 ? 1 : 0]));
        }
        return r;
    }

    int fansNum(int u) { return relation(u, 1).size(); }

    int likesNum(int u) {
        int n = 0;
        for (Like k : likes) {
            if (k.to == u) n += k.count;
        }
        return n;
    }

    int collectNum(int u) {
        int n = 0;
        for (String c : collects) {
            if (c.startsWith(u + ":")) n++;
        }
        return n;
    }

    int shareNum(User u) {
        int n = 0;
        for (User o : users.values()) {
            if (u.shareNo.equals(o.invitedBy)) n++;
        }
        return n;
    }

    void like(int from, int to, String city, boolean record) {
        Like last = null;
        for (Like k : likes) {
            if (k.from == from && k.to == to && k.city.equals(city)) last = k;
        }
        if (record || last == null) {
            last = new Like();
            last.from = from;
            last.to = to;
            last.city = city;
            likes.add(last);
            City c = city(city);
            msg(from, to, MSG_LIKE, "赞了你在" + c.cityName + "的地块", firstIn(to, c));
        }
        last.count++;
        last.time = System.currentTimeMillis();
    }

    /** Removes a user and everything that points at them. */
    void cancel(User u) {
        for (Msg m : new ArrayList<>(msgs)) {
            if (m.type == MSG_GIVE && m.feedback == 0 && (m.from == u.id || m.to == u.id)) settleGift(m, 3);
        }
        for (Land l : owned(u.id, null)) release(l);
        follows.removeIf(f -> f[0] == u.id || f[1] == u.id);
        likes.removeIf(k -> k.from == u.id || k.to == u.id);
        collects.removeIf(c -> c.startsWith(u.id + ":"));
        msgs.removeIf(m -> m.from == u.id || m.to == u.id);
        tokens.values().removeIf(id -> id == u.id);
        users.remove(u.id);
    }

    // ---- cities and lands

    City city(String areaCode) {
        if (areaCode != null && areaCode.length() >= 4) {
            for (City c : cities) {
                if (c.areaCode.startsWith(areaCode.substring(0, 4))) return c;
            }
        }
        return null;
    }

    City cityAt(double lat, double lng) {
        City best = null;
        for (City c : cities) {
            if (best == null || distance(lat, lng, c.lat, c.lng) < distance(lat, lng, best.lat, best.lng)) best = c;
        }
        return best;
    }

    String cellCode(double lat, double lng) {
        long col = (long) Math.floor(lng / CELL_LNG), row = (long) Math.floor(lat / CELL_LAT);
        return codeOf(col, row);
    }

    String codeOf(long col, long row) {
        City c = cityAt((row + 0.5) * CELL_LAT, (col + 0.5) * CELL_LNG);
        return c.areaCode + String.format("%07d%07d", col, row);
    }

    /** The land with this code, made known (with an id) the first time it is asked for; null for a malformed code. */
    Land land(String code) {
        if (code == null) return null;
        Land l = lands.get(code);
        if (l != null) return l;
        if (!code.matches("\\d{20}") || city(code) == null) return null;
        l = new Land();
        l.id = nextLand++;
        l.code = code;
        l.city = city(code);
        l.col = Long.parseLong(code.substring(6, 13));
        l.row = Long.parseLong(code.substring(13));
        l.type = (int) ((l.col + l.row) % landforms().size()) + 1;
        lands.put(code, l);
        landsById.put(l.id, l);
        return l;
    }

    Land at(double lat, double lng) {
        return land(cellCode(lat, lng));
    }

    Land neighbour(Land l, int dc, int dr) {
        return land(codeOf(l.col + dc, l.row + dr));
    }

    String hash(Land l) {
        try {
            byte[] h = MessageDigest.getInstance("SHA-256").digest(l.code.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(h);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lands of a user (optionally in one city), oldest first. */
    List<Land> owned(int u, City c) {
        List<Land> r = new ArrayList<>();
        for (Land l : lands.values()) {
            if (l.owner == u && u != 0 && (c == null || l.city == c)) r.add(l);
        }
        r.sort(Comparator.comparingLong(l -> l.obtainedAt));
        return r;
    }

    Land firstIn(int u, City c) {
        List<Land> r = owned(u, c);
        return r.isEmpty() ? null : r.get(0);
    }

    /** Every owned land, nearest to the point first. */
    List<Land> ownedNear(double lat, double lng) {
        List<Land> r = new ArrayList<>();
        for (Land l : lands.values()) {
            if (l.owner != 0) r.add(l);
        }
        r.sort(Comparator.comparingDouble(l -> distance(lat, lng, l.lat(), l.lng())));
        return r;
    }

    /** The nearest vacant land to a point, searched ring by ring. */
    Land vacantNear(double lat, double lng) {
        Land c = at(lat, lng);
        for (int r = 0; ; r++) {
            for (int dc = -r; dc <= r; dc++) {
                for (int dr = -r; dr <= r; dr++) {
                    if (Math.max(Math.abs(dc), Math.abs(dr)) != r) continue;
                    Land l = neighbour(c, dc, dr);
                    if (l != null && l.owner == 0) return l;
                }
            }
        }
    }

    int maxNum() { return seed.get("maxPerCity").getAsInt(); }

    boolean full(int u, City c) { return owned(u, c).size() >= maxNum(); }

    void grant(Land l, int u, int way) {
        l.owner = u;
        l.way = way;
        l.obtainedAt = System.currentTimeMillis();
        l.pv = 0;
        l.faceImg = "";
        l.landName = "";
    }

    void release(Land l) {
        l.owner = 0;
        l.pv = 0;
        l.giveMsg = 0;
        l.faceImg = "";
        l.landName = "";
    }

    boolean isNew(Land l) { return l.owner != 0 && System.currentTimeMillis() - l.obtainedAt < DAY; }

    int provLandCount(City c) {
        int n = 0;
        for (Land l : lands.values()) {
            if (l.owner != 0 && l.city.provName.equals(c.provName)) n++;
        }
        return n;
    }

    List<JsonObject> landforms() {
        List<JsonObject> r = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("landforms")) r.add(e.getAsJsonObject());
        return r;
    }

    JsonObject landform(int type) {
        for (JsonObject o : landforms()) {
            if (o.get("landformsType").getAsInt() == type) return o;
        }
        return landforms().get(0);
    }

    int typeMax(User u, int type) {
        return u.typeMax.getOrDefault(type, seed.get("typeMax").getAsInt());
    }

    List<Land> ownedOfType(int u, int type) {
        List<Land> r = new ArrayList<>();
        for (Land l : owned(u, null)) {
            if (l.type == type) r.add(l);
        }
        return r;
    }

    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double p = Math.PI / 180, a = Math.sin((lat2 - lat1) * p / 2), b = Math.sin((lng2 - lng1) * p / 2);
        double h = a * a + Math.cos(lat1 * p) * Math.cos(lat2 * p) * b * b;
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    // ---- posts, messages, orders

    Post post(int u, int landId, int type, String files, String describe, String videoFaceUrl) {
        Post p = new Post();
        p.id = nextPost++;
        p.userId = u;
        p.landId = landId;
        p.type = type;
        for (String f : files.split(",")) {
            if (!f.trim().isEmpty()) p.files.add(f.trim());
        }
        p.describe = describe == null ? "" : describe;
        p.videoFaceUrl = videoFaceUrl == null ? "" : videoFaceUrl;
        p.time = System.currentTimeMillis();
        posts.add(p);
        return p;
    }

    Msg msg(int from, int to, int type, String content, Land land) {
        Msg m = new Msg();
        m.id = nextMsg++;
        m.from = from;
        m.to = to;
        m.type = type;
        m.content = content;
        m.landCode = land == null ? null : land.code;
        m.time = System.currentTimeMillis();
        msgs.add(m);
        return m;
    }

    Msg msgById(int id) {
        for (Msg m : msgs) {
            if (m.id == id) return m;
        }
        return null;
    }

    /** A new order for a land (l), or for slot goods when l is null. */
    Order order(int u, int type, Land l, double amount) {
        Order o = new Order();
        o.id = nextOrder++;
        o.userId = u;
        o.type = type;
        o.amount = amount;
        if (l != null) {
            o.landCode = l.code;
            o.goodsName = l.city.provName + l.city.cityName + l.code.substring(l.code.length() - 7);
        }
        o.created = System.currentTimeMillis();
        o.deadline = o.created + seed.get("payMinutes").getAsLong() * 60000;
        orders.add(o);
        return o;
    }

    Order orderById(long id) {
        for (Order o : orders) {
            if (o.id == id) return o;
        }
        return null;
    }

    Order unpaid(int u) {
        for (Order o : orders) {
            if (o.userId == u && o.type == 0 && o.status == 0) return o;
        }
        return null;
    }

    /** Offers a land to another user: a message to the receiver and a pending order on each side. */
    Msg give(Land l, int to) {
        User from = users.get(l.owner), rcv = users.get(to);
        Msg m = msg(from.id, to, MSG_GIVE, from.nickName + "想把" + l.city.cityName + "的地块赠送给你", l);
        m.deadline = m.time + DAY;
        Order in = order(to, 1, l, 0), out = order(from.id, 2, l, 0);
        in.status = out.status = 4;
        in.other = from.id;
        out.other = to;
        in.deadline = out.deadline = m.deadline;
        in.givingDes = out.givingDes = from.nickName + "赠送给" + rcv.nickName;
        in.msgId = out.msgId = m.id;
        m.orderIn = in.id;
        m.orderOut = out.id;
        l.giveMsg = m.id;
        return m;
    }

    /** Ends a pending gift: feedback 1 accepted, 2 refused, 3 expired; order status 5, 3 or 2. */
    void settleGift(Msg m, int feedback) {
        m.feedback = feedback;
        m.read = true;
        int status = feedback == 1 ? 5 : feedback == 2 ? 3 : 2;
        orderById(m.orderIn).status = status;
        orderById(m.orderOut).status = status;
        Land l = land(m.landCode);
        if (l.giveMsg == m.id) l.giveMsg = 0;
        if (feedback == 1 && l.owner == m.from) grant(l, m.to, WAY_GIFT);
    }

    /** Applies the deadlines: unpaid orders time out, pending gifts expire. */
    void expire() {
        long now = System.currentTimeMillis();
        for (Order o : orders) {
            if (o.type == 0 && o.status == 0 && now > o.deadline) o.status = 2;
        }
        for (Msg m : msgs) {
            if (m.type == MSG_GIVE && m.feedback == 0 && now > m.deadline) settleGift(m, 3);
        }
    }

    /** Completes a purchase: the land goes to the buyer if it is still vacant, or the slot goods raise the type's limit. */
    void complete(Order o) {
        o.status = 1;
        if (o.landCode != null) {
            Land l = land(o.landCode);
            if (l.owner == 0) grant(l, o.userId, WAY_BOUGHT);
            return;
        }
        JsonObject g = good(o.goodsId);
        User u = users.get(o.userId);
        int type = g.get("landformsType").getAsInt();
        u.typeMax.put(type, typeMax(u, type) + g.get("landTypeNum").getAsInt() * o.num);
    }

    JsonObject good(String id) {
        for (JsonElement e : seed.getAsJsonArray("goods")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    JsonArray array(String key) { return seed.getAsJsonArray(key); }
}

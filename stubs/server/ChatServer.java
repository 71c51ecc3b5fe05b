// Stand-in for the app's server (it can't be had): a small in-memory realtime server speaking the
// app's WebSocket protocol on loopback. Each frame is a JSON array [title, data] or [title, data, uuid];
// a frame with a uuid is answered by ["acknowledgement", {"messageId": uuid, "messageData": answer}],
// where answer holds "error": 0 and the result, or the error's identifier and "errorReason"; pushes
// carry no uuid. Sessions, users, login codes, profiles, geo here; search, chats, likes, matches and
// reports live in Discovery.
package server;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.InetSocketAddress;
import java.security.SecureRandom;
import java.time.DateTimeException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Every frame is handled under this object's lock. The ack of a request goes out before the
 * pushes that request caused (they wait in the outbox).
 */
public final class ChatServer {

    static final long CODE_TTL = 10 * 60_000L;
    /** A dropped connection keeps its search or chat this long, so a quick reconnect can restore it. */
    static final long GRACE_MS = 10_000L;
    static final String SKU = "premium_monthly";
    static final List<String> GENDERS = Arrays.asList("male", "female", "neutral");
    static final List<String> PREMIUM_FILTERS = Arrays.asList("forceCountries", "blockCountries");
    static final List<String> ALWAYS_ALLOWED_COUNTRIES = Arrays.asList("NL", "BE");
    /** Dates travel as ISO-8601 UTC strings, e.g. "2026-12-12T18:00:00.000Z" (what JsonObject.optDate parses). */
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    final SecureRandom random = new SecureRandom();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, User> users = new HashMap<>();
    private final Map<String, String[]> codes = new HashMap<>(); // contact -> {code, made at}
    private final Discovery discovery = new Discovery(this);
    private final List<Object[]> outbox = new ArrayList<>();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "server-timer");
        thread.setDaemon(true);
        return thread;
    });
    private final Socket socket;
    private final CountDownLatch started = new CountDownLatch(1);
    private volatile Exception startError;

    public ChatServer(int port) {
        socket = new Socket(new InetSocketAddress("127.0.0.1", port));
        socket.setReuseAddr(true);
    }

    public void start() {
        socket.start();
        try {
            started.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (startError != null) throw new IllegalStateException("Server failed to start", startError);
        log("listening on " + getUrl());
    }

    public void stop() {
        try {
            socket.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        timer.shutdownNow();
        log("stopped");
    }

    public int getPort() {
        return socket.getPort();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + getPort() + "/v2/websocket";
    }

    /** The last login code made for a phone number or e-mail address (what the log printed), or null. */
    public synchronized String getLastCode(String contact) {
        String[] code = codes.get(normalize(contact));
        return code == null ? null : code[0];
    }

    /** The push tokens the sessions sent (localFCMToken), one per session that sent one. */
    public synchronized List<String> getFcmTokens() {
        List<String> tokens = new ArrayList<>();
        for (Session session : sessions.values()) {
            if (session.fcmToken != null) tokens.add(session.fcmToken);
        }
        return tokens;
    }

    public static void main(String[] args) throws InterruptedException {
        new ChatServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).start();
        Thread.currentThread().join();
    }

    // ---- in-memory state ----

    static final class Session {
        final String id;
        WebSocket conn;
        User user;
        JSONObject geo; // {countryCode, region, city, latitude, longitude}
        String fcmToken;
        boolean searching, video, text;
        JSONObject filter = new JSONObject();
        Discovery.Chat chat;

        Session(String id) {
            this.id = id;
        }
    }

    static final class User {
        final String id, secret;
        boolean authenticated;
        String name, gender, avatar;
        Integer birthDay, birthMonth, birthYear;
        JSONObject geo;
        final Set<String> likes = new HashSet<>(), reportedBy = new HashSet<>(), blocked = new HashSet<>();
        long banUntil, premiumFrom, premiumUntil;
        String banId, banReason;

        User(String id, String secret) {
            this.id = id;
            this.secret = secret;
        }
    }

    /** A refused request: becomes {"error": id, "errorReason": reason, "ban"?: {...}}. */
    static final class Fail extends Exception {
        final String id, reason;
        JSONObject ban;

        Fail(String id, String reason) {
            super(id + ": " + reason, null, false, false);
            this.id = id;
            this.reason = reason;
        }
    }

    // ---- transport ----

    private final class Socket extends WebSocketServer {
        Socket(InetSocketAddress address) {
            super(address);
        }

        @Override
        public void onStart() {
            started.countDown();
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            locked(() -> opened(conn, conn.getResourceDescriptor()));
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            locked(() -> closed(conn));
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            locked(() -> received(conn, message));
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            if (conn == null) {
                startError = ex;
                started.countDown();
            }
            log("socket error: " + ex);
        }
    }

    /** Runs a step under the lock, then sends what it pushed. */
    private synchronized void locked(Runnable step) {
        step.run();
        flush();
    }

    private void opened(WebSocket conn, String resource) {
        if (resource == null || !resource.startsWith("/v2/websocket")) {
            log("refused connection to " + resource);
            conn.close(1008, "Unknown path");
            return;
        }
        int at = resource.indexOf("socketIdentifier=");
        Session session = at < 0 ? null : sessions.get(resource.substring(at + 17).split("&")[0]);
        log("connection opened" + (session != null ? ", session " + session.id + " restored" : ""));
        if (session != null) attach(session, conn);
    }

    private void closed(WebSocket conn) {
        Session session = conn.getAttachment();
        if (session == null || session.conn != conn) return;
        log("connection of session " + session.id + " closed");
        session.conn = null;
        discovery.onlineChanged();
        timer.schedule(() -> locked(() -> {
            if (session.conn == null) discovery.reconcile(session, false, false);
        }), GRACE_MS, TimeUnit.MILLISECONDS);
    }

    private void attach(Session session, WebSocket conn) {
        if (session.conn != null && session.conn != conn) {
            session.conn.setAttachment(null);
            session.conn.close(1000, "Session taken over");
        }
        session.conn = conn;
        conn.setAttachment(session);
        discovery.onlineChanged();
    }

    private void received(WebSocket conn, String message) {
        JSONArray frame;
        try {
            frame = new JSONArray(message);
        } catch (JSONException e) {
            log("dropped a frame that is no JSON array");
            return;
        }
        String title = frame.optString(0, "");
        JSONObject data = frame.optJSONObject(1) != null ? frame.optJSONObject(1) : new JSONObject();
        String uuid = frame.isNull(2) ? null : frame.optString(2);
        if (title.equals("acknowledgement")) return;
        if (!title.equals("heartbeat")) log("<- " + title);
        JSONObject answer;
        try {
            answer = handle(conn, title, data);
            answer.put("error", 0);
        } catch (Fail f) {
            log("   " + title + " refused: " + f.getMessage());
            answer = obj("error", f.id, "errorReason", f.reason, "ban", f.ban);
        } catch (JSONException e) {
            log("   " + title + " refused: " + e.getMessage());
            answer = obj("error", "invalidInput", "errorReason", "invalidPayload");
        } catch (Exception e) {
            log("   " + title + " failed: " + e);
            answer = obj("error", "internal");
        }
        if (uuid != null && conn.isOpen()) conn.send(new JSONArray().put("acknowledgement").put(obj("messageId", uuid, "messageData", answer)).toString());
    }

    /** Queues a push to the session's connection; it goes out after the current ack. */
    void push(Session session, String title, JSONObject data) {
        if (session.conn == null) return;
        log("-> " + title + " to session " + session.id.substring(0, 8) + ": " + data);
        outbox.add(new Object[]{session.conn, new JSONArray().put(title).put(data).toString()});
    }

    private void flush() {
        for (Object[] item : outbox) {
            WebSocket conn = (WebSocket) item[0];
            if (conn.isOpen()) conn.send((String) item[1]);
        }
        outbox.clear();
    }

    // ---- requests ----

    private JSONObject handle(WebSocket conn, String title, JSONObject d) throws Exception {
        switch (title) {
            case "heartbeat": return new JSONObject();
            case "handshake": return handshake(conn, d);
            case "localSessionValidation": return validate(conn, d);
        }
        Session s = conn.getAttachment();
        if (s == null) throw new Fail("invalidSession", "noSession");
        switch (title) {
            case "localRegistration":
                s.user = newUser();
                return credentials(s.user);
            case "localLogin": return login(s, d);
            case "localAuthentication": return authenticate(user(s), d);
            case "localEditProfile": return editProfile(user(s), d);
            case "localDeviceLocation": return location(s, d);
            case "localFCMToken":
                s.fcmToken = text(d, "token");
                if (s.fcmToken == null) throw new Fail("invalidInput", "invalidToken");
                return new JSONObject();
            case "localSubscription": return subscription(user(s), d);
            case "userProfile": return userProfile(d);
            default:
                return discovery.handle(s, title, d);
        }
    }

    private JSONObject handshake(WebSocket conn, JSONObject d) {
        Session session = new Session(UUID.randomUUID().toString());
        sessions.put(session.id, session);
        log("handshake from " + d.optString("platform") + " " + d.optString("platformVersionName") + " (" + d.optString("serviceIdentifier") + "): session " + session.id);
        Session old = conn.getAttachment();
        if (old != null) {
            old.conn = null;
            discovery.reconcile(old, false, false);
        }
        attach(session, conn);
        return obj("sessionIdentifier", session.id, "service", service());
    }

    private JSONObject validate(WebSocket conn, JSONObject d) throws Fail {
        Session session = sessions.get(d.optString("sessionIdentifier"));
        if (session == null) throw new Fail("invalidSession", "unknownSession");
        attach(session, conn);
        boolean search = d.optBoolean("discoverSearch") && session.searching;
        Object chat = d.opt("discoverChat");
        boolean inChat = session.chat != null && session.chat.id.equals(chat);
        discovery.reconcile(session, search, inChat);
        log("session " + session.id + " validated (search " + search + ", chat " + inChat + ")");
        return obj("discoverSearch", search, "discoverChat", inChat);
    }

    /** Unknown credentials get a fresh user: the app stores whatever credentials come back. */
    private JSONObject login(Session s, JSONObject d) {
        User user = users.get(d.optString("userIdentifier"));
        if (user == null || !user.secret.equals(d.optString("userSecret"))) {
            log("unknown credentials, issuing a new user");
            user = newUser();
        }
        s.user = user;
        log("session " + s.id + " logged in as " + user.id);
        push(s, "localProfile", obj("profile", profile(user)));
        return credentials(user);
    }

    private JSONObject authenticate(User u, JSONObject d) throws Fail {
        String raw = text(d, "phoneNumber") != null ? text(d, "phoneNumber") : text(d, "emailAddress");
        String contact = raw == null ? null : normalize(raw);
        if (d.optBoolean("requestCode")) {
            if (contact == null) throw new Fail("invalidInput", "noContact");
            String code = String.format("%06d", random.nextInt(1_000_000));
            codes.put(contact, new String[]{code, Long.toString(System.currentTimeMillis())});
            System.out.println("[server] login code for " + raw + " : " + code);
            return obj("codeSent", true);
        }
        if (!d.optBoolean("logIn")) throw new Fail("invalidInput", "noAction");
        // An access token (Facebook) can't be checked here; it logs in as it is.
        if (text(d, "accessToken") == null) {
            String[] code = contact == null ? null : codes.get(contact);
            if (code == null || !code[0].equals(text(d, "accessCode"))) throw new Fail("invalidInput", "invalidCode");
            codes.remove(contact);
            if (System.currentTimeMillis() - Long.parseLong(code[1]) > CODE_TTL) throw new Fail("inputExpired", "codeExpired");
        }
        u.authenticated = true;
        log("user " + u.id + " authenticated by " + (text(d, "accessToken") == null ? contact : "access token"));
        return obj("loggedIn", true);
    }

    private JSONObject editProfile(User u, JSONObject d) throws Exception {
        if (d.has("avatar")) {
            // Kept as a data URL: the app shows it as it would a hosted picture's address.
            u.avatar = text(d, "avatar") == null ? null : "data:image/jpeg;base64," + text(d, "avatar");
            return obj("profile", profile(u));
        }
        JSONObject p = d.optJSONObject("profile");
        if (p == null) throw new Fail("invalidInput", "noProfile");
        String name = p.has("name") ? text(p, "name") : u.name;
        if (name != null) name = name.trim();
        if (name != null && !validName(name)) throw new Fail("invalidInput", "invalidName");
        String gender = p.has("gender") ? text(p, "gender") : u.gender;
        if (p.has("gender") && !GENDERS.contains(gender)) throw new Fail("invalidInput", "invalidGender");
        LocalDate dob = null;
        if (p.has("birthDay") || p.has("birthMonth") || p.has("birthYear")) {
            try {
                dob = LocalDate.of(p.getInt("birthYear"), p.getInt("birthMonth"), p.getInt("birthDay"));
            } catch (JSONException | DateTimeException e) {
                throw new Fail("invalidInput", "invalidDoB");
            }
            int age = Period.between(dob, LocalDate.now(ZoneOffset.UTC)).getYears();
            if (age < 18 || age > 120) throw new Fail("invalidInput", "invalidDoB");
        }
        u.name = name == null || name.isEmpty() ? null : name;
        u.gender = gender;
        if (dob != null) {
            u.birthYear = dob.getYear();
            u.birthMonth = dob.getMonthValue();
            u.birthDay = dob.getDayOfMonth();
        }
        log("profile of " + u.id + ": " + profile(u));
        return obj("profile", profile(u));
    }

    /** Letters (any script), spaces, dots, hyphens and apostrophes; 2 to 30 long; no staff names. */
    private static boolean validName(String name) {
        String lower = name.toLowerCase();
        return name.isEmpty() || name.length() >= 2 && name.length() <= 30 && name.matches("[\\p{L}\\p{M}][\\p{L}\\p{M} .'-]*")
                && !lower.contains("admin") && !lower.contains("moderator") && !lower.contains("support");
    }

    private JSONObject location(Session s, JSONObject d) throws Exception {
        double latitude = d.getDouble("latitude"), longitude = d.getDouble("longitude");
        if (Math.abs(latitude) > 90 || Math.abs(longitude) > 180) throw new Fail("invalidInput", "invalidCoordinates");
        s.geo = Places.locate(latitude, longitude);
        if (s.user != null) s.user.geo = s.geo;
        log("location " + latitude + "," + longitude + " (" + d.optString("provider") + ") is " + s.geo);
        return obj("geo", s.geo);
    }

    /**
     * Checks what can be checked without the store: a purchase token, a signature, our SKU and the
     * purchased state. The window runs one period from the purchase, renewed while auto-renewing.
     */
    private JSONObject subscription(User u, JSONObject d) throws Exception {
        JSONObject payload = d.opt("payload") instanceof String ? new JSONObject(d.getString("payload")) : d.optJSONObject("payload");
        String signature = text(d, "signature");
        String product = payload == null ? null : payload.has("productIds") ? payload.getJSONArray("productIds").optString(0) : text(payload, "productId");
        if (payload == null || text(payload, "purchaseToken") == null || signature == null || !SKU.equals(product)
                || payload.optInt("purchaseState", 0) != 0) {
            log("subscription of " + u.id + " not verified");
            return obj("active", false, "autoRenew", false);
        }
        long now = System.currentTimeMillis();
        boolean autoRenew = payload.optBoolean("autoRenewing", false);
        ZonedDateTime from = Instant.ofEpochMilli(payload.optLong("purchaseTime", now)).atZone(ZoneOffset.UTC);
        ZonedDateTime until = from.plusMonths(1);
        while (autoRenew && until.toInstant().toEpochMilli() <= now) {
            from = until;
            until = until.plusMonths(1);
        }
        u.premiumFrom = from.toInstant().toEpochMilli();
        u.premiumUntil = until.toInstant().toEpochMilli();
        boolean active = premium(u);
        log("subscription of " + u.id + ": active " + active + " until " + date(u.premiumUntil));
        return obj("active", active, "autoRenew", autoRenew, "activation", date(u.premiumFrom), "expiration", date(u.premiumUntil));
    }

    private JSONObject userProfile(JSONObject d) throws Fail {
        User target = users.get(d.optString("targetUserIdentifier"));
        if (target == null) throw new Fail("invalidInput", "unknownUser");
        return obj("profile", d.optBoolean("requestProfile") ? profile(target) : null,
                "geo", d.optBoolean("requestGeo") && target.geo != null ? target.geo : null);
    }

    // ---- helpers ----

    private JSONObject service() {
        JSONObject premium = obj("type", "premium", "skus", new JSONArray().put(SKU), "period", new JSONArray().put(1).put("month"), "selling", true);
        JSONObject discover = obj("premiumFilters", new JSONArray(PREMIUM_FILTERS),
                "hiddenFilters", new JSONArray(), "blockedFilters", new JSONArray(),
                "alwaysAllowCountryFilters", new JSONArray(ALWAYS_ALLOWED_COUNTRIES), "defaultCountryFilters", new JSONArray());
        return obj("availableSubscriptions", obj("premium", premium), "discover", discover);
    }

    private User newUser() {
        User user = new User(hex(8), hex(16));
        users.put(user.id, user);
        log("registered user " + user.id);
        return user;
    }

    private static JSONObject credentials(User user) {
        return obj("userIdentifier", user.id, "userSecret", user.secret, "authenticated", user.authenticated);
    }

    User user(Session s) throws Fail {
        if (s.user == null) throw new Fail("invalidState", "notLoggedIn");
        return s.user;
    }

    JSONObject geo(Session s) {
        return s.user != null && s.user.geo != null ? s.user.geo : s.geo;
    }

    static Integer age(User u) {
        if (u.birthYear == null) return null;
        return Period.between(LocalDate.of(u.birthYear, u.birthMonth, u.birthDay), LocalDate.now(ZoneOffset.UTC)).getYears();
    }

    static JSONObject profile(User u) {
        return obj("name", u.name, "gender", u.gender, "birthDay", u.birthDay, "birthMonth", u.birthMonth,
                "birthYear", u.birthYear, "age", age(u), "avatar", u.avatar);
    }

    static boolean premium(User u) {
        long now = System.currentTimeMillis();
        return u.premiumFrom <= now && now < u.premiumUntil;
    }

    String hex(int bytes) {
        byte[] data = new byte[bytes];
        random.nextBytes(data);
        StringBuilder out = new StringBuilder();
        for (byte b : data) out.append(String.format("%02x", b));
        return out.toString();
    }

    /** Phone numbers keep "+" and digits; e-mail addresses are lower-cased. */
    private static String normalize(String contact) {
        return contact.contains("@") ? contact.trim().toLowerCase() : contact.replaceAll("[^+0-9]", "");
    }

    static String date(long millis) {
        return ISO.format(Instant.ofEpochMilli(millis));
    }

    /** A string value, or null when absent, JSON null, false or empty. */
    static String text(JSONObject o, String key) {
        Object value = o.opt(key);
        return value instanceof String && !((String) value).isEmpty() ? (String) value : null;
    }

    /** Builds an object from key/value pairs; null values are left out. */
    static JSONObject obj(Object... pairs) {
        JSONObject out = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                if (pairs[i + 1] != null) out.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return out;
    }

    static void log(String line) {
        System.out.println("[server] " + line);
    }
}

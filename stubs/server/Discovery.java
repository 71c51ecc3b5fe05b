// Stand-in for the app's server (it can't be had): the discover part. Search queue and pairing,
// chat relay, WebRTC signalling relay, likes, matches, reports and bans, and the online count.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import server.ChatServer.Fail;
import server.ChatServer.Session;
import server.ChatServer.User;

import static server.ChatServer.date;
import static server.ChatServer.log;
import static server.ChatServer.obj;
import static server.ChatServer.text;

final class Discovery {

    static final long BAN_MS = 24 * 3600_000L;
    /** Reports by this many different users ban a user for BAN_MS. */
    static final int REPORTS_FOR_BAN = 3;

    static final class Chat {
        final String id;
        final Session a, b;
        final int type; // 1 video, 2 text

        Chat(String id, Session a, Session b, int type) {
            this.id = id;
            this.a = a;
            this.b = b;
            this.type = type;
        }

        Session partner(Session s) {
            return s == a ? b : a;
        }
    }

    static final class Match {
        final long id, start;
        final User[] users; // users[i] is participant i + 1
        long lastUpdate;
        boolean removed;
        final List<JSONObject> messages = new ArrayList<>();

        Match(long id, User[] users, long start) {
            this.id = id;
            this.users = users;
            this.start = start;
            this.lastUpdate = start;
        }
    }

    private final ChatServer server;
    private final List<Session> queue = new ArrayList<>();
    private final Map<Long, Match> matches = new LinkedHashMap<>();
    private long nextMatchId = 1, nextMessageId = 1;
    private int online = -1;

    Discovery(ChatServer server) {
        this.server = server;
    }

    JSONObject handle(Session s, String title, JSONObject d) throws Exception {
        switch (title) {
            case "chatRTC":
                if (s.chat == null) log("dropped chatRTC outside a chat");
                else server.push(s.chat.partner(s), "chatRTC", d);
                return new JSONObject();
            case "chatMessage": {
                Chat chat = chat(s, d);
                String text = text(d, "text"), image = text(d, "imageUrl");
                if (text == null && image == null) throw new Fail("invalidInput", "emptyMessage");
                server.push(chat.partner(s), "chatMessage", obj("chatIdentifier", chat.id, "text", text, "imageUrl", image));
                return new JSONObject();
            }
            case "chatTypingState": {
                if (s.chat == null || !s.chat.id.equals(String.valueOf(d.opt("chatIdentifier")))) {
                    // Typing in a match's conversation: its id is the chat identifier.
                    User u = server.user(s);
                    Match m = matches.get(d.optLong("chatIdentifier"));
                    if (m == null || m.removed || participant(m, u) == 0) throw new Fail("invalidState", "notInChat");
                    for (Session t : sessionsOf(m.users[2 - participant(m, u)])) {
                        server.push(t, "chatTypingState", obj("chatIdentifier", String.valueOf(m.id), "typing", d.optBoolean("typing")));
                    }
                    return new JSONObject();
                }
                Chat chat = chat(s, d);
                server.push(chat.partner(s), "chatTypingState", obj("chatIdentifier", chat.id, "typing", d.optBoolean("typing")));
                return new JSONObject();
            }
            case "discoverReset":
                // search: leave the queue; chat (an id or true): leave the chat. The app asks for a
                // new chat with its own discoverSearch.
                boolean search = d.optBoolean("search");
                if (s.chat != null && (search || !Boolean.FALSE.equals(d.opt("chat")))) endChat(s.chat, s, 0, true);
                if (search) {
                    queue.remove(s);
                    s.searching = false;
                }
                return new JSONObject();
        }
        User u = server.user(s);
        switch (title) {
            case "discoverSearch": return search(s, u, d);
            case "userFriendRequest": return like(u, d);
            case "userReport": return report(s, u, d);
            case "localMatches": return localMatches(u, d);
            case "matchMessage": {
                Match m = ownMatch(u, d);
                if (m.removed) throw new Fail("invalidState", "matchRemoved");
                String text = text(d, "text"), image = text(d, "imageUrl");
                if (text == null && image == null) throw new Fail("invalidInput", "emptyMessage");
                m.lastUpdate = System.currentTimeMillis();
                JSONObject message = obj("id", nextMessageId++, "participantId", participant(m, u), "text", text,
                        "imageUrl", image, "timestamp", date(m.lastUpdate));
                m.messages.add(message);
                publish(m, Collections.singletonList(message));
                return new JSONObject();
            }
            case "matchRemove": {
                Match m = ownMatch(u, d);
                if (!m.removed) {
                    m.removed = true;
                    log("match " + m.id + " removed by " + u.id);
                    publish(m, m.messages);
                }
                return new JSONObject();
            }
            default:
                throw new Fail("invalidInput", "unknownRequest");
        }
    }

    // ---- search and pairing ----

    private JSONObject search(Session s, User u, JSONObject d) throws Exception {
        if (u.banUntil > System.currentTimeMillis()) {
            Fail banned = new Fail("forbidden", "banned");
            banned.ban = ban(u);
            throw banned;
        }
        JSONArray types = d.optJSONArray("chatTypes");
        s.video = s.text = false;
        for (int i = 0; types != null && i < types.length(); i++) {
            s.video |= "video".equals(types.optString(i));
            s.text |= "text".equals(types.optString(i));
        }
        if (!s.video && !s.text) throw new Fail("invalidInput", "noChatTypes");
        if (s.chat != null) endChat(s.chat, s, 0, true);
        JSONObject filter = new JSONObject(d.toString());
        // Country filters are premium: without an open subscription only the always-allowed
        // countries stay.
        for (String key : ChatServer.PREMIUM_FILTERS) {
            JSONArray asked = filter.optJSONArray(key), kept = new JSONArray();
            if (asked == null || ChatServer.premium(u)) continue;
            for (int i = 0; i < asked.length(); i++) {
                if (ChatServer.ALWAYS_ALLOWED_COUNTRIES.contains(asked.optString(i))) kept.put(asked.optString(i));
            }
            filter.put(key, kept);
        }
        s.filter = filter;
        s.searching = true;
        queue.remove(s);
        queue.add(s);
        log("session " + s.id + " searching " + filter);
        server.push(s, "discoverQueue", obj("searching", true));
        for (Session other : queue) {
            if (other != s && other.conn != null && other.user != null && other.user != u && other.chat == null
                    && (s.video && other.video || s.text && other.text) && accepts(s, other) && accepts(other, s)) {
                start(other, s);
                break;
            }
        }
        return new JSONObject();
    }

    /** Whether s's filters and blocks let it meet other. */
    private boolean accepts(Session s, Session other) {
        User me = s.user, them = other.user;
        if (me.blocked.contains(them.id) || them.banUntil > System.currentTimeMillis()) return false;
        JSONObject f = s.filter;
        JSONArray genders = f.optJSONArray("genders");
        if (genders != null && genders.length() > 0 && !contains(genders, them.gender)) return false;
        JSONObject ages = f.optJSONObject("ages");
        Integer age = ChatServer.age(them);
        if (ages != null && (age == null || age < ages.optInt("min", 0) || age > ages.optInt("max", 200))) return false;
        JSONObject mine = server.geo(s), theirs = server.geo(other);
        String country = theirs == null ? null : theirs.optString("countryCode");
        JSONArray force = f.optJSONArray("forceCountries");
        if (force != null && force.length() > 0 && !contains(force, country)) return false;
        if (contains(f.optJSONArray("blockCountries"), country)) return false;
        int distance = f.optInt("distance", 0);
        return distance <= 0 || mine != null && theirs != null && Places.km(mine, theirs) <= distance;
    }

    private static boolean contains(JSONArray array, String value) {
        for (int i = 0; array != null && value != null && i < array.length(); i++) {
            if (value.equalsIgnoreCase(array.optString(i))) return true;
        }
        return false;
    }

    /** Pairs two queued sessions; the one that waited longest makes the offer (initiator). */
    private void start(Session a, Session b) {
        Session[] both = {a, b};
        Chat chat = new Chat(UUID.randomUUID().toString(), a, b, a.video && b.video ? 1 : 2);
        for (Session s : both) {
            queue.remove(s);
            s.searching = false;
            s.chat = chat;
        }
        log("paired " + a.user.id + " and " + b.user.id + " in " + (chat.type == 1 ? "video" : "text") + " chat " + chat.id);
        for (Session s : both) {
            String partner = chat.partner(s).user.id;
            server.push(s, "discoverChat", obj("chatIdentifier", chat.id, "userIdentifier", partner, "type", chat.type,
                    "initiator", s == a, "iceServers", new JSONArray().put(obj("urls", new JSONArray().put("stun:127.0.0.1:" + server.getPort())))));
            server.push(s, "discoverPartner", obj("userIdentifier", partner));
        }
        for (Session s : both) server.push(s, "discoverChatStart", obj("chatIdentifier", chat.id));
    }

    /** Ends a chat; the side that stays is told the partner left. */
    private void endChat(Chat chat, Session leaver, int flags, boolean startNewChat) {
        chat.a.chat = null;
        chat.b.chat = null;
        log("chat " + chat.id + " ended");
        server.push(chat.partner(leaver), "discoverQueue", obj("searching", false, "flags", flags, "startNewChat", startNewChat));
    }

    private Chat chat(Session s, JSONObject d) throws Fail {
        if (s.chat == null || !s.chat.id.equals(String.valueOf(d.opt("chatIdentifier")))) throw new Fail("invalidState", "notInChat");
        return s.chat;
    }

    /** Ends the search and chat the app no longer holds (all of them for a session gone for good). */
    void reconcile(Session s, boolean search, boolean inChat) {
        if (!search) {
            queue.remove(s);
            s.searching = false;
        }
        if (!inChat && s.chat != null) endChat(s.chat, s, 0, true);
    }

    void onlineChanged() {
        int count = 0;
        for (Session s : server.sessions.values()) if (s.conn != null) count++;
        if (count == online) return;
        online = count;
        for (Session s : server.sessions.values()) server.push(s, "discoverStats", obj("count", count));
    }

    // ---- likes, reports, matches ----

    private JSONObject like(User u, JSONObject d) throws Fail {
        User target = server.users.get(d.optString("targetUserIdentifier"));
        if (target == null || target == u) throw new Fail("invalidInput", "unknownUser");
        u.likes.add(target.id);
        boolean mutual = target.likes.contains(u.id);
        log(u.id + " likes " + target.id + (mutual ? ": a match" : ""));
        for (Session t : sessionsOf(target)) {
            server.push(t, "userFriendRequest", obj("userIdentifier", u.id, "chatIdentifier", text(d, "chatIdentifier"), "isAcceptance", mutual));
        }
        if (mutual) {
            for (Match m : matches.values()) if (!m.removed && participant(m, u) > 0 && participant(m, target) > 0) return obj("isAcceptance", true);
            Match m = new Match(nextMatchId++, new User[]{target, u}, System.currentTimeMillis());
            matches.put(m.id, m);
            publish(m, m.messages);
        }
        return obj("isAcceptance", mutual);
    }

    private JSONObject report(Session s, User u, JSONObject d) throws Fail {
        User target = server.users.get(d.optString("targetUserIdentifier"));
        if (target == null && s.chat != null) target = s.chat.partner(s).user;
        if (target == null || target == u) throw new Fail("invalidInput", "unknownUser");
        u.blocked.add(target.id);
        target.reportedBy.add(u.id);
        log(u.id + " reported " + target.id + " (" + d.optString("reason") + (d.has("screenshot") ? ", with screenshot" : "") + ")");
        long now = System.currentTimeMillis();
        if (target.reportedBy.size() >= REPORTS_FOR_BAN && target.banUntil <= now) {
            target.banUntil = now + BAN_MS;
            target.banId = server.hex(6);
            target.banReason = "reported";
            log(target.id + " banned until " + date(target.banUntil));
        }
        boolean banned = target.banUntil > now;
        for (Session t : sessionsOf(target)) {
            queue.remove(t);
            t.searching = false;
            Chat chat = t.chat;
            if (chat != null && chat.partner(t).user == u) {
                chat.a.chat = null;
                chat.b.chat = null;
            } else if (chat != null) {
                endChat(chat, t, 0, true);
            }
            server.push(t, "discoverQueue", obj("searching", false, "flags", banned ? 102 : 1, "startNewChat", false, "ban", banned ? ban(target) : null));
        }
        return new JSONObject();
    }

    private static JSONObject ban(User u) {
        return obj("expiration", u.banUntil, "reason", u.banReason, "identifier", u.banId);
    }

    /**
     * The user's matches in full; ids the app lists that aren't (or no longer are) its matches
     * come back as removed. Message ids are stable, so the app can skip the ones it holds.
     */
    private JSONObject localMatches(User u, JSONObject d) {
        Set<Long> known = new HashSet<>();
        JSONArray current = d.optJSONArray("currentMatches");
        for (int i = 0; current != null && i < current.length(); i++) {
            Object entry = current.opt(i);
            known.add(entry instanceof JSONObject ? ((JSONObject) entry).optLong("id") : current.optLong(i));
        }
        JSONArray out = new JSONArray();
        for (Match m : matches.values()) {
            if (participant(m, u) == 0) continue;
            if (!m.removed || known.contains(m.id)) out.put(toJson(m, u, m.messages));
            known.remove(m.id);
        }
        for (long id : known) out.put(obj("id", id, "isRemoved", true));
        return obj("clear", false, "matches", out);
    }

    private Match ownMatch(User u, JSONObject d) throws Fail {
        Match m = matches.get(d.optLong("matchId"));
        if (m == null || participant(m, u) == 0) throw new Fail("invalidInput", "unknownMatch");
        return m;
    }

    /** Sends the match (with the given messages) to every session of both participants. */
    private void publish(Match m, List<JSONObject> messages) {
        for (User user : m.users) {
            for (Session s : sessionsOf(user)) {
                server.push(s, "localMatches", obj("matches", new JSONArray().put(toJson(m, user, messages))));
            }
        }
    }

    private static JSONObject toJson(Match m, User viewer, List<JSONObject> messages) {
        if (m.removed) return obj("id", m.id, "isRemoved", true);
        JSONObject participants = obj("1", obj("userIdentifier", m.users[0].id), "2", obj("userIdentifier", m.users[1].id));
        return obj("id", m.id, "participantId", participant(m, viewer), "start", date(m.start), "lastUpdate", date(m.lastUpdate),
                "participants", participants, "messages", new JSONArray(messages));
    }

    /** 1 or 2 for a participant of the match, 0 for anyone else. */
    private static int participant(Match m, User u) {
        for (int i = 0; i < m.users.length; i++) if (m.users[i] == u) return i + 1;
        return 0;
    }

    private List<Session> sessionsOf(User u) {
        List<Session> out = new ArrayList<>();
        for (Session s : server.sessions.values()) if (s.user == u) out.add(s);
        return out;
    }
}

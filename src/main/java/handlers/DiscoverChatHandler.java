/*
 * Sets up the chat for a found partner. The chat becomes ChatManager's session in state 3, and the
 * connect timeout is re-armed. A video chat also gets a CallSession built from the payload's ICE
 * servers, which is then connected. Finally the discover screen is told through a
 * DiscoverSearchConnectEvent. iceServers turns the server's list into the IceServer objects that
 * WebRTC takes.
 */
package handlers;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.webrtc.PeerConnection;

import events.DiscoverSearchConnectEvent;

import app.call.CallSession;
import app.chat.ChatManager;
import app.conversation.ChatInfo;
import app.json.JsonArray;
import app.json.JsonObject;

/**
 * A partner was found: {chatIdentifier, userIdentifier, type (1 video, 2 text), initiator,
 * iceServers}. The chat connects (state 3) until the server starts it; a video chat opens its call.
 */
public final class DiscoverChatHandler extends MessageHandler {

    /**
     * How long connecting may take before the chat ends with a stream timeout.
     */
    public static final long CONNECT_TIMEOUT = 30000L;

    public DiscoverChatHandler() {
        super("discoverChat");
    }

    @Override
    public void handle(JsonObject payload) throws Exception {
        ChatManager manager = ChatManager.getInstance();
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.chatIdentifier = payload.getString("chatIdentifier");
        chatInfo.userIdentifier = payload.optStringOrNull("userIdentifier");
        // A missing type counts as 2, a text chat, so no call is opened for it.
        chatInfo.type = (byte) payload.optInt("type", 2);

        manager.session = chatInfo;
        manager.setState(3);
        // Removing the old callback first leaves only one pending timeout. A second found partner
        // then restarts the 30000 ms window instead of adding a second timer.
        manager.mainHandler.removeCallbacks(manager.timeoutTask);
        manager.mainHandler.postDelayed(manager.timeoutTask, CONNECT_TIMEOUT);

        if (chatInfo.type == 1) {
            CallSession call = new CallSession();
            call.initiator = payload.optBoolean("initiator", false);
            call.iceServers = iceServers(payload.optJSONArray("iceServers"));
            // The call is stored on the manager before connect runs, so ChatRtcHandler can already
            // hand it signalling that arrives while it connects.
            manager.callSession = call;
            call.connect();
        }

        EventBus.getDefault().post(new DiscoverSearchConnectEvent());
    }

    /**
     * The ICE servers as WebRTC takes them: [{urls: [...], username?, credential?}].
     */
    public static ArrayList<PeerConnection.IceServer> iceServers(JsonArray servers) {
        ArrayList<PeerConnection.IceServer> iceServers = new ArrayList<>();
        // A null array gives an empty list. Entries that are not objects, or that have no urls
        // array, are skipped rather than failing the whole list.
        for (int i = 0; servers != null && i < servers.length(); i++) {
            JSONObject server = servers.optJSONObject(i);
            JSONArray urls = server != null ? server.optJSONArray("urls") : null;
            if (urls == null) {
                continue;
            }
            ArrayList<String> urlList = new ArrayList<>();
            for (int j = 0; j < urls.length(); j++) {
                // optString gives an empty string for a missing url, so the list keeps one entry
                // per position in the array.
                urlList.add(urls.optString(j));
            }
            // A missing username or credential is passed to the builder as an empty string, not
            // null.
            iceServers.add(PeerConnection.IceServer.builder(urlList)
                    .setUsername(server.optString("username", ""))
                    .setPassword(server.optString("credential", ""))
                    .createIceServer());
        }
        return iceServers;
    }
}

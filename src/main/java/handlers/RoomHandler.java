package handlers;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.webrtc.PeerConnection;

import events.DiscoverChatEvent;

import app.conversation.ChatInfo;
import app.json.JsonArray;
import app.json.JsonObject;

/**
 * A partner was found: {chatIdentifier, userIdentifier, type (1 video, 2 text), initiator,
 * iceServers}. The chat connects (state 3) until the server starts it; a video chat opens its call.
 */
public final class RoomHandler extends MessageHandler {

    /**
     * How long connecting may take before the chat ends with a stream timeout.
     */
    public static final long CONNECT_TIMEOUT = 30000L;

    public RoomHandler() {
        super("discoverChat");
    }

    @Override
    public void handle(JsonObject payload) throws Exception {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.chatIdentifier = payload.getString("chatIdentifier");
        chatInfo.userIdentifier = payload.optStringOrNull("userIdentifier");
        chatInfo.type = (byte) payload.optInt("type", 2);

        // The chat manager connects the chat (state 3, for CONNECT_TIMEOUT at most); a video chat
        // opens its call with the role and ICE servers.
        DiscoverChatEvent event = new DiscoverChatEvent();
        event.chatInfo = chatInfo;
        event.initiator = payload.optBoolean("initiator", false);
        event.iceServers = iceServers(payload.optJSONArray("iceServers"));
        EventBus.getDefault().post(event);
    }

    /**
     * The ICE servers as WebRTC takes them: [{urls: [...], username?, credential?}].
     */
    public static ArrayList<PeerConnection.IceServer> iceServers(JsonArray servers) {
        ArrayList<PeerConnection.IceServer> iceServers = new ArrayList<>();
        for (int i = 0; servers != null && i < servers.length(); i++) {
            JSONObject server = servers.optJSONObject(i);
            JSONArray urls = server != null ? server.optJSONArray("urls") : null;
            if (urls == null) {
                continue;
            }
            ArrayList<String> urlList = new ArrayList<>();
            for (int j = 0; j < urls.length(); j++) {
                urlList.add(urls.optString(j));
            }
            iceServers.add(PeerConnection.IceServer.builder(urlList)
                    .setUsername(server.optString("username", ""))
                    .setPassword(server.optString("credential", ""))
                    .createIceServer());
        }
        return iceServers;
    }
}

/*
 * A WebSocket client that joins the server as a second user and sends request frames, each of
 * which blocks until its matching acknowledgement arrives. request registers a future under a
 * fresh UUID before sending. onMessage runs on the client's own thread and completes the future
 * whose messageId matches, which is why the map is concurrent.
 */
package com.galvilio.globalis.fragments;

import java.net.URI;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The other user of a match: a plain WebSocket client speaking the protocol to the server stand-in.
 */
final class MatchPeer extends WebSocketClient {
    /**
     * Pending requests by message id; each entry is removed when its acknowledgement completes it.
     */
    private final Map<String, CompletableFuture<JSONObject>> acks = new ConcurrentHashMap<>();
    String userIdentifier;

    MatchPeer(String url) throws Exception {
        // replaceFirst turns a leading http into ws (https into wss); connectBlocking then waits
        // up to 10 s.
        super(new URI(url.replaceFirst("^http", "ws")));
        connectBlocking(10, TimeUnit.SECONDS);
        // The handshake is sent before localRegistration, whose reply carries this peer's
        // userIdentifier.
        request("handshake", new JSONObject().put("platform", "test"));
        userIdentifier = request("localRegistration", new JSONObject()).getString("userIdentifier");
    }

    JSONObject request(String title, JSONObject data) throws Exception {
        String uuid = UUID.randomUUID().toString();
        CompletableFuture<JSONObject> ack = new CompletableFuture<>();
        acks.put(uuid, ack);
        // The frame is a JSON array [title, data, uuid], and the future is stored before sending
        // so an early acknowledgement finds it. After 10 s the get throws TimeoutException.
        send(new JSONArray().put(title).put(data).put(uuid).toString());
        return ack.get(10, TimeUnit.SECONDS);
    }

    @Override
    public void onMessage(String message) {
        try {
            JSONArray frame = new JSONArray(message);
            // Frames other than acknowledgements are ignored, as is an acknowledgement for an
            // unknown or already answered id.
            if (frame.getString(0).equals("acknowledgement")) {
                JSONObject ack = frame.getJSONObject(1);
                CompletableFuture<JSONObject> future = acks.remove(ack.getString("messageId"));
                if (future != null) {
                    future.complete(ack.getJSONObject("messageData"));
                }
            }
        } catch (Exception e) {
            // Parse failures are rethrown unchecked on the client's thread.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
    }

    @Override
    public void onError(Exception ex) {
    }
}

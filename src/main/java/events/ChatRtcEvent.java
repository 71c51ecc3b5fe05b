package events;

import app.json.JsonObject;

/**
 * WebRTC signalling from the partner, for the call.
 */
public final class ChatRtcEvent {
    public JsonObject rtcData;
}

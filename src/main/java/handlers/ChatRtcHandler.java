package handlers;

import app.call.CallSession;
import app.call.EventTask;
import app.call.RtcClient;
import app.chat.ChatManager;
import app.json.JsonObject;

/**
 * WebRTC signalling from the partner: {rtcData: {type: ready|offer|answer|candidate|
 * remove-candidates, ...}}, handed to the call on the WebRTC executor.
 */
public final class ChatRtcHandler extends MessageHandler {

    public ChatRtcHandler() {
        super("chatRTC");
    }

    @Override
    public void handle(JsonObject payload) {
        CallSession call = ChatManager.getInstance().callSession;
        JsonObject rtcData = payload.optJSONObject("rtcData");
        // Signalling that arrives with no active call, or without rtcData, is dropped.
        if (call != null && rtcData != null) {
            // Event kind 3 runs on RtcClient's executor, off the socket thread.
            RtcClient.executor.execute(new EventTask(3, call, rtcData));
        }
    }
}

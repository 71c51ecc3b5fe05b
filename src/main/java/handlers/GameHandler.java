package handlers;

import events.ChatRtcEvent;

import app.json.JsonObject;

import org.greenrobot.eventbus.EventBus;

/**
 * WebRTC signalling from the partner: {rtcData: {type: ready|offer|answer|candidate|
 * remove-candidates, ...}}, for the call of the current chat.
 */
public final class GameHandler extends MessageHandler {

    public GameHandler() {
        super("chatRTC");
    }

    @Override
    public void handle(JsonObject payload) {
        JsonObject rtcData = payload.optJSONObject("rtcData");
        if (rtcData != null) {
            ChatRtcEvent event = new ChatRtcEvent();
            event.rtcData = rtcData;
            EventBus.getDefault().post(event);
        }
    }
}

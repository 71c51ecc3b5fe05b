/*
 * Stores the online user count in ClientRegistry and posts a UIUpdateEvent; a missing count is
 * stored as 0.
 */
package handlers;

import org.greenrobot.eventbus.EventBus;

import events.UIUpdateEvent;

import app.chat.ClientRegistry;
import app.json.JsonObject;

/**
 * How many users are online: {count}.
 */
public final class StatsHandler extends MessageHandler {

    public StatsHandler() {
        super("discoverStats");
    }

    @Override
    public void handle(JsonObject payload) {
        ClientRegistry.instance.count = payload.optInt("count", 0);
        EventBus.getDefault().post(new UIUpdateEvent());
    }
}

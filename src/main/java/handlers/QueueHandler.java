package handlers;

import com.galvilio.globalis.discover.BlockStatus;

import java.util.Date;

import events.DiscoverQueueEvent;

import org.greenrobot.eventbus.EventBus;
import app.json.JsonObject;

/**
 * The state of the discover queue: {searching: true} while queued, or {searching: false, flags,
 * startNewChat, ban?} when the search or chat ended (flags 0 = partner left, 1 = reported, 101 =
 * stream timeout, 102 = banned).
 */
public final class QueueHandler extends MessageHandler {

    public QueueHandler() {
        super("discoverQueue");
    }

    @Override
    public void handle(JsonObject payload) {
        DiscoverQueueEvent event = new DiscoverQueueEvent();
        event.searching = payload.optBoolean("searching", false);
        if (event.searching) {
            EventBus.getDefault().post(event);
            return;
        }

        BlockStatus status = new BlockStatus();
        status.flags = (byte) payload.optInt("flags", 0);
        JsonObject ban = payload.optJSONObject("ban");
        if (ban != null) {
            status.info = new BlockStatus.BlockInfo();
            status.info.expiresAt = new Date(ban.optLong("expiration"));
            status.info.reason = ban.optStringOrNull("reason");
            status.info.identifier = ban.optStringOrNull("identifier");
        }
        event.startNewChat = payload.optBoolean("startNewChat", false);
        event.status = status;
        // The chat manager stops the chat; only a partner leaving (flags 0) is told with the "left
        // conversation" toast, the other ends have their own notice.
        EventBus.getDefault().post(event);
    }
}

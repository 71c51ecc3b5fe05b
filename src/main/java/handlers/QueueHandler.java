package handlers;

import com.galvilio.globalis.discover.BlockStatus;

import java.util.Date;

import app.chat.ChatManager;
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
        ChatManager manager = ChatManager.getInstance();
        // Still queued: only the state changes, to 2, and nothing is stopped.
        if (payload.optBoolean("searching", false)) {
            manager.setState(2);
            return;
        }

        BlockStatus status = new BlockStatus();
        // Missing flags count as 0, a partner leaving.
        status.flags = (byte) payload.optInt("flags", 0);
        JsonObject ban = payload.optJSONObject("ban");
        if (ban != null) {
            status.info = new BlockStatus.BlockInfo();
            // The expiration is read as milliseconds since the epoch.
            status.info.expiresAt = new Date(ban.optLong("expiration"));
            status.info.reason = ban.optStringOrNull("reason");
            status.info.identifier = ban.optStringOrNull("identifier");
        }
        // Only a partner leaving is told with the "left conversation" toast; the other ends have
        // their own notice.
        manager.stop(payload.optBoolean("startNewChat", false), status.flags != 0, status);
    }
}

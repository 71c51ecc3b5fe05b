/*
 * Replaces ClientRegistry's pending avatar list with the avatars in the message, then posts a
 * UIUpdateEvent so the discover screen can redraw.
 */
package handlers;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import common.AccountAvatar;
import events.UIUpdateEvent;

import app.chat.ClientRegistry;
import app.json.JsonArray;
import app.json.JsonObject;

/**
 * Avatars of users who are online: {avatars: [{id, url, description}]}.
 */
public final class OnlineHandler extends MessageHandler {

    public OnlineHandler() {
        super("discoverOnline");
    }

    @Override
    public void handle(JsonObject payload) {
        ArrayList<AccountAvatar> pending = ClientRegistry.instance.pending;
        // The list is cleared first, so a message with no avatars array empties it instead of
        // keeping the old avatars.
        pending.clear();
        JsonArray avatars = payload.optJSONArray("avatars");
        for (int i = 0; avatars != null && i < avatars.length(); i++) {
            JsonObject item = avatars.optJSONObject(i);
            // Entries that are not objects are skipped; fields missing from an object stay null on
            // the avatar.
            if (item == null) {
                continue;
            }
            AccountAvatar avatar = new AccountAvatar();
            avatar.id = item.optStringOrNull("id");
            avatar.url = item.optStringOrNull("url");
            avatar.description = item.optStringOrNull("description");
            pending.add(avatar);
        }
        EventBus.getDefault().post(new UIUpdateEvent());
    }
}

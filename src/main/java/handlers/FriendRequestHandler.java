package handlers;

import org.greenrobot.eventbus.EventBus;

import event.FriendRequestEvent;

import app.json.JsonObject;

/**
 * The partner liked the user: {userIdentifier, chatIdentifier, isAcceptance}; isAcceptance means
 * the user had liked them first.
 */
public final class FriendRequestHandler extends MessageHandler {

    public FriendRequestHandler() {
        super("userFriendRequest");
    }

    @Override
    public void handle(JsonObject payload) {
        // A null error marks this as a received like, not one of ours that failed.
        FriendRequestEvent event = new FriendRequestEvent(null, payload.optStringOrNull("userIdentifier"));
        // Defaults to false, a one-sided like.
        event.accepted = payload.optBoolean("isAcceptance", false);
        EventBus.getDefault().post(event);
    }
}

package handlers;

import events.ChatMessageEvent;

import app.json.JsonObject;

import org.greenrobot.eventbus.EventBus;

/**
 * A message from the partner: {chatIdentifier, text, imageUrl}. The chat shows the current chat's
 * messages only.
 */
public final class FeedHandler extends MessageHandler {

    public FeedHandler() {
        super("chatMessage");
    }

    @Override
    public void handle(JsonObject payload) {
        ChatMessageEvent event = new ChatMessageEvent();
        event.chatIdentifier = payload.optStringOrNull("chatIdentifier");
        event.text = payload.optStringOrNull("text");
        event.imageUrl = payload.optStringOrNull("imageUrl");
        EventBus.getDefault().post(event);
    }
}

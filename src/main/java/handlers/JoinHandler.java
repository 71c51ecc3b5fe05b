package handlers;

import events.DiscoverChatStartEvent;

import app.json.JsonObject;

import org.greenrobot.eventbus.EventBus;

/**
 * Both sides joined the chat being connected: {chatIdentifier}. The chat manager starts that chat
 * (state 4) when it is the current one.
 */
public final class JoinHandler extends MessageHandler {

    public JoinHandler() {
        super("discoverChatStart");
    }

    @Override
    public void handle(JsonObject payload) {
        DiscoverChatStartEvent event = new DiscoverChatStartEvent();
        event.chatIdentifier = payload.optStringOrNull("chatIdentifier");
        EventBus.getDefault().post(event);
    }
}

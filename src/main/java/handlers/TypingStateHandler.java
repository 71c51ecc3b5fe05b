/*
 * Reposts the partner's typing state as a ChatTypingEvent. The chatIdentifier is passed along
 * unchecked, and a missing typing flag counts as stopped.
 */
package handlers;

import org.greenrobot.eventbus.EventBus;

import event.ChatTypingEvent;

import app.json.JsonObject;

/**
 * The partner started or stopped typing: {chatIdentifier, typing}.
 */
public final class TypingStateHandler extends MessageHandler {

    public TypingStateHandler() {
        super("chatTypingState");
    }

    @Override
    public void handle(JsonObject payload) {
        EventBus.getDefault().post(new ChatTypingEvent(payload.optStringOrNull("chatIdentifier"), payload.optBoolean("typing", false)));
    }
}

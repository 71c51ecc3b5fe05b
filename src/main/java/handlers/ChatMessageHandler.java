/*
 * Adds an incoming partner message to the open chat's message list, and drops any message that
 * belongs to another chat or arrives when no chat is open.
 */
package handlers;

import chat.ChatMessage;

import app.chat.ChatManager;
import app.conversation.ChatInfo;
import app.json.JsonObject;

/**
 * A message from the partner: {chatIdentifier, text, imageUrl}. Only the current chat's messages
 * are shown.
 */
public final class ChatMessageHandler extends MessageHandler {

    public ChatMessageHandler() {
        super("chatMessage");
    }

    @Override
    public void handle(JsonObject payload) {
        ChatManager manager = ChatManager.getInstance();
        ChatInfo chatInfo = manager.session;
        // A payload without chatIdentifier gives null, which String.equals never matches, so such
        // a message is dropped too.
        if (chatInfo == null || !chatInfo.chatIdentifier.equals(payload.optStringOrNull("chatIdentifier"))) {
            return;
        }

        ChatMessage message = new ChatMessage();
        message.local = false;
        message.text = payload.optStringOrNull("text");
        message.imageUri = payload.optStringOrNull("imageUrl");
        // The adapter is changed through the manager's main handler, because handlers run on the
        // socket's thread.
        manager.mainHandler.post(() -> manager.getMessageAdapter().addMessage(message));
    }
}

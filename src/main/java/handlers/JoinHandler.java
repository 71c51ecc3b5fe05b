package handlers;

import app.chat.ChatManager;
import app.conversation.ChatInfo;
import app.json.JsonObject;

/**
 * Both sides joined the chat being connected: {chatIdentifier}. The chat starts (state 4).
 */
public final class JoinHandler extends MessageHandler {

    public JoinHandler() {
        super("discoverChatStart");
    }

    @Override
    public void handle(JsonObject payload) {
        ChatManager manager = ChatManager.getInstance();
        ChatInfo chatInfo = manager.session;
        if (chatInfo != null && chatInfo.chatIdentifier.equals(payload.optStringOrNull("chatIdentifier"))) {
            manager.startChat();
        }
    }
}

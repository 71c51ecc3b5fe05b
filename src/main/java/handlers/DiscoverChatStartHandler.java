package handlers;

import app.chat.ChatManager;
import app.conversation.ChatInfo;
import app.json.JsonObject;

/**
 * Both sides joined the chat being connected: {chatIdentifier}. A text chat starts (state 4); a
 * video chat starts once its peer connection is up (DispatchTask 1), as the offer needs state 3.
 */
public final class DiscoverChatStartHandler extends MessageHandler {

    public DiscoverChatStartHandler() {
        super("discoverChatStart");
    }

    @Override
    public void handle(JsonObject payload) {
        ChatManager manager = ChatManager.getInstance();
        ChatInfo chatInfo = manager.session;
        // A video chat, or a chatIdentifier that is stale or foreign, leaves the chat in state 3.
        if (chatInfo != null && chatInfo.type != 1 && chatInfo.chatIdentifier.equals(payload.optStringOrNull("chatIdentifier"))) {
            manager.startChat();
        }
    }
}

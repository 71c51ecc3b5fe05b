/*
 * Reports whether the user is typing in a chat as the "chatTypingState" action, with one chat
 * identifier and the typing flag.
 */
package app.request;

import app.json.JsonObject;

public final class ChatTypingRequest extends ActionRequest {

    public Long chatId;
    public String chatIdentifier;
    public boolean typing = false;

    @Override
    public final String getActionName() {
        return "chatTypingState";
    }

    @Override
    public final JsonObject buildPayload() throws Exception {
        JsonObject payload = new JsonObject();

        // The string identifier wins over the numeric id, and both go under the same
        // "chatIdentifier" key; for example, chatId 42 with no string identifier puts 42.
        if (chatIdentifier != null) {
            payload.put("chatIdentifier", chatIdentifier);
        } else if (chatId != null) {
            payload.put("chatIdentifier", chatId);
        } else {
            throw new Exception("No chat identifier available");
        }

        payload.put("typing", typing);

        return payload;
    }
}

/*
 * Sends a chat message as the "chatMessage" action, copying the chat identifier, text and image
 * URL into the payload.
 */
package app.request;

import app.json.JsonObject;

public final class ChatMessageRequest extends ActionRequest {

    public String chatIdentifier;
    public String text;
    public String imageUrl;

    @Override
    public final String getActionName() {
        return "chatMessage";
    }

    @Override
    public final JsonObject buildPayload() throws Exception {
        JsonObject payload = new JsonObject();

        // A missing identifier throws before any key is written; text and image URL are not
        // checked and may be null.
        if (chatIdentifier == null) {
            throw new Exception("No match id/chat identifier available");
        }

        payload.put("chatIdentifier", chatIdentifier);
        payload.put("text", text);
        payload.put("imageUrl", imageUrl);

        return payload;
    }
}

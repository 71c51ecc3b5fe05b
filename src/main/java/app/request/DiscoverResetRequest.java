/*
 * Builds the "discoverReset" payload from a search flag and an optional chat identifier.
 */
package app.request;

import app.json.JsonObject;

public final class DiscoverResetRequest extends ActionRequest {

    public boolean search = false;
    public String chat = null;

    public boolean includeChat = false;

    @Override
    public final String getActionName() {
        return "discoverReset";
    }

    @Override
    public final JsonObject buildPayload() throws Exception {
        JsonObject payload = new JsonObject();

        payload.put("search", search);

        // The identifier goes out only when includeChat is set. Otherwise "chat" carries
        // includeChat itself: false, or true when includeChat is set but no identifier exists.
        if (includeChat && chat != null) {
            payload.put("chat", chat);
        } else {
            payload.put("chat", includeChat);
        }

        return payload;
    }
}

/*
 * Serves two actions chosen by the constructor's type. Type 0 sends a push token as
 * "localFCMToken". Any other value sends "localSessionValidation" with the session identifier and
 * the ChatManager's current search and chat state. For type 1, handleResponse stops the chat
 * manager when the server confirms neither state the client is in.
 */
package app.request;

import app.chat.ChatManager;
import app.json.JsonObject;
import app.task.ResultTask;

public final class LocalSessionRequest extends ActionRequest {

    /**
     * Fixed at construction, it selects the action name, the payload branch and the response
     * handling.
     */
    public final int type;

    public String identifier;

    public LocalSessionRequest(int type) {
        this.type = type;
    }

    @Override
    public final String getActionName() {
        return type == 0 ? "localFCMToken" : "localSessionValidation";
    }

    @Override
    public final JsonObject buildPayload() throws Exception {
        JsonObject payload = new JsonObject();

        // The token is mandatory here, whereas the validation branch passes identifier on without
        // a null check.
        if (type == 0) { // FCM token
            if (identifier == null) {
                throw new NullPointerException("Token is null");
            }

            payload.put("token", identifier);
        } else { // Session validation
            payload.put("sessionIdentifier", identifier);

            ChatManager chatManager = ChatManager.getInstance();

            payload.put("discoverSearch", chatManager.isConnected());

            // The chat identifier is included only while connecting with a session; otherwise
            // discoverChat is false. For example, connected with no chat gives discoverSearch true
            // and discoverChat false.
            String session = chatManager.isConnecting() && chatManager.session != null ? chatManager.session.chatIdentifier : null;

            if (session != null) {
                payload.put("discoverChat", session);
            } else {
                payload.put("discoverChat", false);
            }
        }

        return payload;
    }

    @Override
    public final ResultTask handleResponse(JsonObject payload) {
        // Only type 1 inspects the reply; type 0 and any value other than 0 or 1 return an empty
        // result.
        switch (type) {
            case 0:
                return ResultTask.forResult(null);

            case 1: {
                ChatManager chatManager = ChatManager.getInstance();

                // The response is checked only while searching or in a chat, which then stops
                // unless the server confirms it.
                if (chatManager.isConnected() || chatManager.isConnecting()) {
                    // For example, searching locally with discoverSearch true in the reply leaves
                    // things running, while a reply with both flags false stops the manager.
                    if (payload.optBoolean("discoverSearch") && chatManager.isConnected()) {
                        // Valid
                    } else if (payload.optBoolean("discoverChat") && chatManager.isConnecting()) {
                        // Valid
                    } else {
                        chatManager.stop(false, false, null);
                    }
                }

                return ResultTask.forResult(null);
            }
        }

        return ResultTask.forResult(null);
    }
}

package handlers;

import app.chat.SubscriptionUpdateTask;
import app.executor.AppExecutors;
import app.json.JsonObject;

/**
 * A new service configuration (as in the handshake's "service"), applied off this thread.
 */
public final class ConfigHandler extends MessageHandler {

    public ConfigHandler() {
        super("service");
    }

    @Override
    public void handle(JsonObject payload) {
        // Kind 0 applies the payload on the app executor, keeping the socket thread free.
        AppExecutors.getInstance().executor.execute(new SubscriptionUpdateTask(0, payload));
    }
}

package handlers;

import app.json.JsonObject;
import app.request.LocalMatchesRequest;

/**
 * Matches the server pushes: {clear?, matches: [...]}, stored as the answer to a matches request
 * is.
 */
public final class LocalMatchesHandler extends MessageHandler {

    public LocalMatchesHandler() {
        super("localMatches");
    }

    @Override
    public void handle(JsonObject payload) throws Exception {
        // Reuses the request's response handling, so pushed and requested matches are stored
        // alike.
        new LocalMatchesRequest().handleResponse(payload);
    }
}

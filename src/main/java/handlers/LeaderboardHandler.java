package handlers;

import app.json.JsonObject;
import app.request.LocalMatchesRequest;

/**
 * Matches the server pushes: {clear?, matches: [...]}, stored as the answer to a matches request
 * is.
 */
public final class LeaderboardHandler extends MessageHandler {

    public LeaderboardHandler() {
        super("localMatches");
    }

    @Override
    public void handle(JsonObject payload) throws Exception {
        new LocalMatchesRequest().handleResponse(payload);
    }
}

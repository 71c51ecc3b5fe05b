package events;

import app.json.JsonObject;

/**
 * Matches the server pushed: {clear?, matches: [...]}, to be stored as a matches answer is.
 */
public final class MatchesPushEvent {
    public JsonObject payload;
}

package handlers;

import events.MatchesPushEvent;

import app.json.JsonObject;

import org.greenrobot.eventbus.EventBus;

/**
 * Matches the server pushes: {clear?, matches: [...]}, stored as the answer to a matches request
 * is.
 */
public final class LeaderboardHandler extends MessageHandler {

    public LeaderboardHandler() {
        super("localMatches");
    }

    @Override
    public void handle(JsonObject payload) {
        MatchesPushEvent event = new MatchesPushEvent();
        event.payload = payload;
        EventBus.getDefault().post(event);
    }
}

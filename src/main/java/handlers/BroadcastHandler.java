/*
 * Shows a server broadcast to the user as an informational long toast; a message without text
 * shows nothing, since showToast skips null.
 */
package handlers;

import nl.overv.vreemden.R;

import app.json.JsonObject;

/**
 * An announcement to every user: {text}.
 */
public final class BroadcastHandler extends MessageHandler {

    public BroadcastHandler() {
        super("broadcast");
    }

    @Override
    public void handle(JsonObject payload) {
        showToast(R.style.Toast_Info, payload.optStringOrNull("text"));
    }
}

package handlers;

import nl.overv.vreemden.R;

import app.json.JsonObject;

/**
 * A warning meant for this user only: {text}.
 */
public final class AlertHandler extends MessageHandler {

    public AlertHandler() {
        super("alert");
    }

    @Override
    public void handle(JsonObject payload) {
        // A missing text shows nothing, because showToast drops a null text.
        showToast(R.style.Toast_Error, payload.optStringOrNull("text"));
    }
}

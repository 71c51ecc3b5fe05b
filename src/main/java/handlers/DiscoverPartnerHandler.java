/*
 * Passes the partner's user id from the server on to the discover screen as a
 * DiscoverSearchPartnerUpdateEvent.
 */
package handlers;

import org.greenrobot.eventbus.EventBus;

import events.DiscoverSearchPartnerUpdateEvent;

import app.json.JsonObject;

/**
 * Names the partner of the chat being connected: {userIdentifier}.
 */
public final class DiscoverPartnerHandler extends MessageHandler {

    public DiscoverPartnerHandler() {
        super("discoverPartner");
    }

    @Override
    public void handle(JsonObject payload) {
        String partnerId = payload.optStringOrNull("userIdentifier");
        // A message without userIdentifier posts nothing, so subscribers never receive a null
        // partnerId.
        if (partnerId != null) {
            EventBus.getDefault().post(new DiscoverSearchPartnerUpdateEvent(partnerId));
        }
    }
}

/*
 * Keeps RealtimeClient's session id in step with the server. A new identifier replaces the stored
 * one and leaves the connection up. A null identifier clears the id, marks the client
 * unauthenticated and disconnects as denied.
 */
package handlers;

import com.galvilio.globalis.misc.exceptions.InvalidSessionException;

import app.json.JsonObject;
import app.realtime.DisconnectReason;
import app.realtime.RealtimeClient;

/**
 * The server replaced the session ({sessionIdentifier}) or revoked it ({sessionIdentifier: null}),
 * which ends the connection as denied.
 */
public final class SessionHandler extends MessageHandler {

    public SessionHandler() {
        super("localSession");
    }

    @Override
    public void handle(JsonObject payload) {
        RealtimeClient client = RealtimeClient.getInstance();
        String sessionIdentifier = payload.optStringOrNull("sessionIdentifier");
        if (sessionIdentifier != null) {
            client.sessionId = sessionIdentifier;
            // Returning here keeps the connection and its authentication as they are; only the id
            // changes.
            return;
        }

        client.sessionId = null;
        client.authenticated = false;
        client.onDisconnected(DisconnectReason.DENIED, new InvalidSessionException("Session revoked"));
    }
}

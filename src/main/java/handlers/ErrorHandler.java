package handlers;

import com.galvilio.globalis.misc.exceptions.Exceptions;
import com.galvilio.globalis.misc.exceptions.ForbiddenException;
import com.galvilio.globalis.misc.exceptions.InternalServerException;
import com.galvilio.globalis.misc.exceptions.InvalidSessionException;

import timber.log.Timber;

import app.json.JsonObject;
import app.realtime.DisconnectReason;
import app.realtime.RealtimeClient;

/**
 * An error the server reports outside any request ({error, errorReason?, ban?}). A forbidden
 * client or an invalid session ends the connection as denied; other errors are only logged.
 */
public final class ErrorHandler extends MessageHandler {

    public ErrorHandler() {
        super("error");
    }

    @Override
    public void handle(JsonObject payload) throws Exception {
        String identifier = payload.optStringOrNull("error");
        InternalServerException error = Exceptions.getInstance().create(identifier, String.format("Server error: %s", identifier), payload);
        // Any other error keeps the connection and only logs a warning.
        if (!(error instanceof ForbiddenException) && !(error instanceof InvalidSessionException)) {
            Timber.w(error);
            return;
        }

        RealtimeClient client = RealtimeClient.getInstance();
        // Only an invalid session drops the stored session id; a forbidden client keeps it.
        if (error instanceof InvalidSessionException) {
            client.sessionId = null;
        }
        // Both kinds end the connection as DENIED, with the error attached.
        client.onDisconnected(DisconnectReason.DENIED, error);
    }
}

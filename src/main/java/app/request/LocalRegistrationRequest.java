/*
 * Registers a local user via "localRegistration" with the default empty payload. The reply's
 * identifier, secret and authenticated flag are stored, then the last location is sent and the
 * push token synced.
 */
package app.request;

import app.chat.LocationTracker;
import app.chat.PushTokenSync;
import app.chat.UserCredentials;
import app.json.JsonObject;
import app.task.ResultTask;

public final class LocalRegistrationRequest extends ActionRequest {

    @Override
    public final String getActionName() {
        return "localRegistration";
    }

    @Override
    public final ResultTask<Void> handleResponse(JsonObject payload) throws Exception {
        UserCredentials.dirty = true;

        // getString throws if a credential is missing, which can leave the identifier replaced and
        // the secret not.
        UserCredentials.setUserIdentifier(payload.getString("userIdentifier"), true);
        UserCredentials.setUserSecret(payload.getString("userSecret"), true);

        boolean authenticated = payload.optBoolean("authenticated", false);

        UserCredentials.setEnabled(authenticated);

        LocationTracker.instance.sendLastLocation();

        PushTokenSync.syncToken();

        return ResultTask.forResult(null);
    }
}

/*
 * Logs in with the stored user identifier and secret through the "localLogin" action. The reply
 * replaces both credentials and sets the enabled state from "authenticated". Then the last
 * location is sent, an IndexedAction built with 7 is queued on the shared executor, and the push
 * token is synced.
 */
package app.request;


import app.chat.LocationTracker;
import app.chat.PushTokenSync;
import app.chat.UserCredentials;
import app.executor.AppExecutors;
import app.json.JsonObject;
import app.task.ResultTask;
import app.work.IndexedAction;

public final class LocalLoginRequest extends ActionRequest {

    @Override
    public final String getActionName() {
        return "localLogin";
    }

    @Override
    public final JsonObject buildPayload() throws Exception {
        JsonObject payload = new JsonObject();

        payload.put("userIdentifier", UserCredentials.userIdentifier);
        payload.put("userSecret", UserCredentials.userSecret);

        return payload;
    }

    @Override
    public final ResultTask<Void> handleResponse(JsonObject payload) throws Exception {
        // Credentials are marked dirty first. getString throws if either value is missing, so a
        // reply without "userSecret" leaves the identifier replaced but not the secret.
        UserCredentials.dirty = true;

        UserCredentials.setUserIdentifier(payload.getString("userIdentifier"), true);
        UserCredentials.setUserSecret(payload.getString("userSecret"), true);

        boolean authenticated = payload.optBoolean("authenticated", false);

        UserCredentials.setEnabled(authenticated);

        LocationTracker.instance.sendLastLocation();

        AppExecutors.getInstance().executor.execute(new IndexedAction(7));
        PushTokenSync.syncToken();

        return ResultTask.forResult(null);
    }
}

/*
 * Syncs matches through the "localMatches" action. The request lists the matches held in
 * currentMatches. The reply may ask for a clear, and its matches are then handed to MatchSync one
 * by one.
 */
package app.request;

import app.background.BackgroundTasks;
import app.chat.MatchSync;
import app.json.JsonArray;
import app.json.JsonObject;
import app.misc.RunnableAction;
import timber.log.Timber;
import app.task.ResultTask;

public final class LocalMatchesRequest extends ActionRequest {

    public final JsonArray currentMatches = new JsonArray();

    @Override
    public final String getActionName() {
        return "localMatches";
    }

    @Override
    public final JsonObject buildPayload() throws Exception {
        JsonObject payload = new JsonObject();
        payload.put("currentMatches", currentMatches);
        return payload;
    }

    @Override
    public final ResultTask<Void> handleResponse(JsonObject payload) throws Exception {
        boolean clear = payload.optBoolean("clear", false);

        // A clear runs a RunnableAction built with 11 through BackgroundTasks before any new match
        // is synced.
        if (clear) {
            BackgroundTasks.run(new RunnableAction(11));

            Timber.v("Cleared matches (source: network)");
        }

        JsonArray matches = payload.optJSONArray("matches");

        if (matches != null && matches.length() > 0) {

            // Each match is synced on its own; a failure is logged and the loop continues, so one
            // bad entry does not drop the rest.
            for (int i = 0; i < matches.length(); i++) {
                try {
                    MatchSync.syncMatch(matches.getJSONObject(i));
                } catch (Exception ex) {
                    Timber.e(ex);
                }
            }
        }

        return ResultTask.forResult(null);
    }
}

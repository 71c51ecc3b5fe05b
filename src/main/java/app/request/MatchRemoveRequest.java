/*
 * Removes a match by its numeric id as the "matchRemove" action, throwing NullPointerException
 * while building if no id is set.
 */
package app.request;

import app.json.JsonObject;

public final class MatchRemoveRequest extends ActionRequest {

    public Long matchId;

    @Override
    public final String getActionName() {
        return "matchRemove";
    }

    @Override
    public final JsonObject buildPayload() throws Exception {
        JsonObject payload = new JsonObject();

        if (matchId == null) {
            throw new NullPointerException("No match id available");
        }

        payload.put("matchId", matchId);

        return payload;
    }
}

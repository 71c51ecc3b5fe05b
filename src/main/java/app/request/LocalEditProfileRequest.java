/*
 * Sends a profile edit as the "localEditProfile" action and hands any "profile" object in the
 * reply to ProfileHandler. An avatar change goes out on its own. Otherwise only the fields that
 * were set are nested under "profile".
 */
package app.request;

import org.json.JSONObject;

import handlers.ProfileHandler;
import app.json.JsonObject;
import app.task.ResultTask;

public final class LocalEditProfileRequest extends ActionRequest {

    public boolean nameChanged = false;
    public String name;
    public String gender;
    public Byte birthDay;
    public Byte birthMonth;
    public Short birthYear;
    public String avatar;

    @Override
    public final String getActionName() {
        return "localEditProfile";
    }

    @Override
    public final JsonObject buildPayload() throws Exception {
        JsonObject payload = new JsonObject();

        // When avatar is set, no other field is sent, and the method returns early; an empty
        // string is put as false in place of a value.
        if (avatar != null) {
            if (!avatar.isEmpty()) {
                payload.put("avatar", avatar);
            } else {
                payload.put("avatar", false);
            }

            return payload;
        }

        JSONObject profile = new JsonObject();

        // nameChanged lets a null name go out as JSON null, distinct from leaving the name out
        // entirely.
        if (nameChanged) {
            profile.put("name", name == null ? JSONObject.NULL : name);
        }

        if (gender != null) {
            profile.put("gender", gender);
        }

        // The birth parts travel together: if any one is set, all three are passed to put,
        // including those still null.
        if (birthDay != null || birthMonth != null || birthYear != null) {
            profile.put("birthDay", birthDay);
            profile.put("birthMonth", birthMonth);
            profile.put("birthYear", birthYear);
        }

        payload.put("profile", profile);

        return payload;
    }

    @Override
    public final ResultTask<Void> handleResponse(JsonObject payload) throws Exception {
        if (payload.has("profile")) {
            ProfileHandler.handle(payload.getJSONObject("profile"));
        }

        return ResultTask.forResult(null);
    }
}

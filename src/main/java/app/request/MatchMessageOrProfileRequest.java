/*
 * Serves two actions by type. Type 0 sends a message to a match as "matchMessage". Any other value
 * requests another user's profile and location as "userProfile". target and data are untyped and
 * read by type: a Long match id with a ChatMessage, or a String user identifier. For type 1, the
 * reply is parsed into a new UserProfile that is left in data.
 */
package app.request;

import android.location.Location;

import app.json.JsonObject;
import gc.ChatMessage;
import user.UserProfile;
import app.task.ResultTask;

public final class MatchMessageOrProfileRequest extends ActionRequest {

    public Object target;
    public Object data;
    public final int type;

    public MatchMessageOrProfileRequest(int type) {
        this.type = type;
    }

    @Override
    public final String getActionName() {
        return type == 0 ? "matchMessage" : "userProfile";
    }

    @Override
    public final JsonObject buildPayload() throws Exception {
        JsonObject payload = new JsonObject();

        if (type == 0) { // Match message
            // The cast throws ClassCastException if target is not a Long; null passes the cast and
            // is rejected just below.
            Long matchId = (Long) target;

            if (matchId == null) {
                throw new Exception("No match id available");
            }

            if (data == null) {
                throw new Exception("No message data available");
            }

            payload.put("matchId", target);
            payload.put("text", ((ChatMessage) data).getText());
            payload.put("imageUrl", ((ChatMessage) data).getImageUrl());
        } else { // User profile
            // As above, a non-String target fails the cast, while null is rejected with its own
            // message.
            String targetId = (String) target;

            if (targetId == null) {
                throw new Exception("No target user identifier");
            }

            payload.put("targetUserIdentifier", target);
            payload.put("requestProfile", true);
            payload.put("requestGeo", true);
        }

        return payload;
    }

    @Override
    public final ResultTask<Void> handleResponse(JsonObject payload) {
        if (this.type == 1) { // User profile
            UserProfile profile = new UserProfile();

            // User profile
            JsonObject profileObj = payload.optJSONObject("profile");

            if (profileObj != null) {
                profile.gender = UserProfile.parseGender(profileObj.getNullableString("gender"));

                // Values outside their range become null. For example, a missing day defaults to 0
                // and is dropped, and a day of 200 wraps to -56 in the byte cast and is dropped
                // too. A month of 13 is rejected by the 1 to 12 check.
                byte birthDay = (byte) profileObj.optInt("birthDay", 0);
                profile.birthDay = birthDay < 1 ? null : birthDay;

                byte birthMonth = (byte) profileObj.optInt("birthMonth", 0);
                profile.birthMonth = birthMonth < 1 || birthMonth > 12 ? null : birthMonth;

                // A missing year defaults to -1 and becomes null; the short cast wraps large
                // values, for example 40000 becomes -25536 and is also dropped.
                short birthYear = (short) profileObj.optInt("birthYear", -1);
                profile.birthYear = birthYear < 0 ? null : birthYear;

                int age = profileObj.optInt("age", -1);
                profile.age = age < 0 ? null : age;

                profile.name = profileObj.optNullableString("name");
                profile.avatarUrl = profileObj.optNullableString("avatar");
            }

            // Geographical info
            JsonObject geoObj = payload.optJSONObject("geo");

            if (geoObj != null) {
                String countryCode = geoObj.optNullableString("countryCode");
                // Country codes are stored upper-cased, for example "nl" becomes "NL".
                profile.geo.countryCode = countryCode != null ? countryCode.toUpperCase() : null;
                profile.geo.region = geoObj.optNullableString("region");
                profile.geo.city = geoObj.optNullableString("city");

                // optDouble gives NaN for a missing or non-numeric value, so a Location is built
                // only when both coordinates parse.
                double latitude = geoObj.optDouble("latitude");
                double longitude = geoObj.optDouble("longitude");

                if (!Double.isNaN(latitude) && !Double.isNaN(longitude)) {
                    Location location = new Location("server");
                    location.setLatitude(latitude);
                    location.setLongitude(longitude);

                    profile.geo.location = location;
                }
            }

            // data held nothing for a profile request, so it carries the parsed profile back; it
            // is set even when the reply had neither profile nor geo.
            data = profile;
        }

        return ResultTask.forResult(null);
    }
}

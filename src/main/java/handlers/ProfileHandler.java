package handlers;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import events.LocalUserUpdateEvent;
import user.UserProfile;

import app.chat.UserCredentials;
import app.json.JsonObject;

/**
 * The local user's profile as the server holds it: {profile: {name, gender, birthDay, birthMonth,
 * birthYear, age, avatar}}.
 */
public final class ProfileHandler extends MessageHandler {

    public ProfileHandler() {
        super("localProfile");
    }

    @Override
    public void handle(JsonObject payload) {
        JSONObject profile = payload.optJSONObject("profile");
        if (profile != null) {
            handle(profile);
        }
    }

    /**
     * Stores the profile as the local user's and tells the app. Values out of range are kept as
     * unknown (null).
     */
    public static void handle(JSONObject profile) {
        UserProfile user = UserCredentials.profile;
        user.name = profile.isNull("name") ? null : profile.optString("name");
        // A missing or null gender is passed on to parseGender as null.
        user.gender = UserProfile.parseGender(profile.isNull("gender") ? null : profile.optString("gender"));
        int birthDay = profile.optInt("birthDay", 0);
        // A day outside 1..31, or a missing one (default 0), is stored as null. For example, 32
        // gives null and 15 gives 15.
        user.birthDay = birthDay < 1 || birthDay > 31 ? null : (byte) birthDay;
        int birthMonth = profile.optInt("birthMonth", 0);
        user.birthMonth = birthMonth < 1 || birthMonth > 12 ? null : (byte) birthMonth;
        // The default -1 marks a missing year; a year above 32767 would not fit a short, so it
        // becomes null.
        int birthYear = profile.optInt("birthYear", -1);
        user.birthYear = birthYear < 0 || birthYear > Short.MAX_VALUE ? null : (short) birthYear;
        int age = profile.optInt("age", -1);
        // A negative or missing age becomes null; 0 is kept.
        user.age = age < 0 ? null : age;
        user.avatarUrl = profile.isNull("avatar") ? null : profile.optString("avatar");

        LocalUserUpdateEvent event = new LocalUserUpdateEvent();
        event.profileChanged = true;
        EventBus.getDefault().post(event);
    }
}

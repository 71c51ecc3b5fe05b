package handlers;

import android.location.Location;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import events.LocalUserUpdateEvent;
import geo.GeoInfo;

import app.chat.UserCredentials;
import app.json.JsonObject;

/**
 * Where the server places the local user: {geo: {countryCode, region, city, latitude, longitude}}.
 */
public final class GeoHandler extends MessageHandler {

    public GeoHandler() {
        super("localGeo");
    }

    @Override
    public void handle(JsonObject payload) {
        // A payload without a geo object changes nothing and posts no event.
        JSONObject geo = payload.optJSONObject("geo");
        if (geo != null) {
            handle(geo);
        }
    }

    /**
     * Stores the geo object as the local user's and tells the app. The location is marked with
     * provider "server", so LocationTracker never sends it back.
     */
    public static void handle(JSONObject geo) {
        // Updates the shared GeoInfo in place rather than replacing it.
        GeoInfo info = UserCredentials.profile.geo;
        // isNull covers both a missing key and JSON null, which optString would not turn into
        // null.
        String countryCode = geo.isNull("countryCode") ? null : geo.optString("countryCode");
        // Stored upper-case, so "nl" becomes "NL".
        info.countryCode = countryCode != null ? countryCode.toUpperCase() : null;
        info.region = geo.isNull("region") ? null : geo.optString("region");
        info.city = geo.isNull("city") ? null : geo.optString("city");

        double latitude = geo.optDouble("latitude");
        double longitude = geo.optDouble("longitude");
        // optDouble gives NaN for a missing value. In that case the previous location is kept,
        // while the text fields are still overwritten.
        if (!Double.isNaN(latitude) && !Double.isNaN(longitude)) {
            Location location = new Location("server");
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            info.location = location;
        }

        LocalUserUpdateEvent event = new LocalUserUpdateEvent();
        event.locationChanged = true;
        EventBus.getDefault().post(event);
    }
}

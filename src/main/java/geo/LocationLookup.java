package geo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.chat.UserCredentials;
import app.task.ResultTask;

/**
 * The local user's location as text, from where the server last placed the user.
 */
public final class LocationLookup {

    /** Completes with the location text, or null while the server has placed the user nowhere. */
    public ResultTask<String> request() {
        // Already complete: no lookup is made, only the stored geo is read.
        return ResultTask.forResult(describe(UserCredentials.profile.geo));
    }

    /** "City, Region, Country", leaving out the parts not known; null when none is. */
    public static String describe(GeoInfo geo) {
        List<String> parts = new ArrayList<>();
        // Only null parts are left out, so an empty string is still joined. For example, city
        // "Lyon" and countryCode "FR" give "Lyon, France" in an English locale.
        if (geo.city != null) parts.add(geo.city);
        if (geo.region != null) parts.add(geo.region);
        if (geo.countryCode != null) parts.add(new Locale("", geo.countryCode).getDisplayCountry());
        return parts.isEmpty() ? null : String.join(", ", parts);
    }
}

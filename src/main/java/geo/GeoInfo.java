package geo;

import android.location.Location;

import java.util.Locale;

/**
 * Where a user is, as the server tells it.
 */
public final class GeoInfo {
    public String countryCode;
    public String region;
    public String city;
    public Location location;

    /**
     * The place as shown to the user: city, region and country, those that are known.
     */
    public String getDisplayName() {
        StringBuilder name = new StringBuilder();
        // An empty-language Locale names the country in the default locale's language.
        String country = countryCode != null ? new Locale("", countryCode).getDisplayCountry() : null;
        for (String part : new String[]{city, region, country}) {
            // Null and empty parts are skipped; with none known the result is an empty string.
            if (part != null && !part.isEmpty()) {
                name.append(name.length() > 0 ? ", " : "").append(part);
            }
        }
        return name.toString();
    }
}

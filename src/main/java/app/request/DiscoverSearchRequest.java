/*
 * Turns the current discover filter into the "discoverSearch" payload. Chat types are always put,
 * even as an empty array. Each further section (distance, ages, genders, countries) is added only
 * when UserCredentials.allowFilter grants that filter name. Empty sections, and a distance of 0,
 * are left out, so only keys with content appear.
 */
package app.request;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.chat.ClientRegistry;
import app.chat.SubscriptionConfig;
import app.chat.UserCredentials;
import app.json.JsonArray;
import app.json.JsonObject;
import app.model.CountryFilter;
import app.profile.DiscoverFilter;

public final class DiscoverSearchRequest extends ActionRequest {

    @Override
    public final String getActionName() {
        return "discoverSearch";
    }

    @Override
    public final JsonObject buildPayload() throws Exception {
        JsonObject payload = new JsonObject();

        // The filter settings are read from the client field of the shared ClientRegistry
        // instance.
        DiscoverFilter filter = ClientRegistry.instance.client;

        // Chat types
        JSONArray chatTypes = new JsonArray();

        if (filter.video)
            chatTypes.put("video");

        if (filter.text)
            chatTypes.put("text");

        payload.put("chatTypes", chatTypes);

        // Distance filter
        if (UserCredentials.allowFilter("distance", null) && filter.distance != 0)
            payload.put("distance", filter.distance);

        // Age filter
        if (UserCredentials.allowFilter("ages", null)) {
            JSONObject ages = new JsonObject();

            if (filter.minAge != null)
                ages.put("min", filter.minAge);

            if (filter.maxAge != null)
                ages.put("max", filter.maxAge);

            // If neither bound is set, "ages" is omitted rather than put as an empty object; for
            // example, only minAge 18 gives {"min":18}.
            if (ages.length() > 0)
                payload.put("ages", ages);
        }

        // Gender filter
        if (UserCredentials.allowFilter("genders", null)) {
            JSONArray genders = new JsonArray(filter.genders);

            if (genders.length() > 0) {
                payload.put("genders", genders);
            }
        }

        // Country filters
        if (UserCredentials.allowFilter("countries", null)) {
            ArrayList<String> forceCountries = new ArrayList<>();
            ArrayList<String> blockCountries = new ArrayList<>();

            boolean forceAllowed = UserCredentials.allowFilter("forceCountries", null);
            boolean blockAllowed = UserCredentials.allowFilter("blockCountries", null);

            // Each code is upper-cased, and a country marked both forced and blocked lands in both
            // lists. A code found in the config's alwaysAllowCountryFilters is added even when the
            // user lacks the permission for that list. A list that stays empty is not put.
            for (CountryFilter country : (ArrayList<CountryFilter>) filter.countries) {
                String countryCode = country.countryCode.toUpperCase();
                boolean countryAllowed = SubscriptionConfig.getInstance().filters.alwaysAllowCountryFilters.contains(country.countryCode.toUpperCase());

                if (country.forced && (forceAllowed || countryAllowed))
                    forceCountries.add(countryCode);

                if (country.blocked && (blockAllowed || countryAllowed))
                    blockCountries.add(countryCode);
            }

            if (forceCountries.size() > 0)
                payload.put("forceCountries", new JsonArray(forceCountries));

            if (blockCountries.size() > 0)
                payload.put("blockCountries", new JsonArray(blockCountries));
        }

        return payload;
    }
}

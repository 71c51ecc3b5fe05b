package app.profile;

import android.content.Context;

import java.util.ArrayList;

import app.model.CountryFilter;

import io.realm.Realm;

/**
 * What the user searches for in discover: chat types, distance, ages, genders and countries.
 * A new filter searches both chat types without other limits.
 */
public final class DiscoverFilter {
    public boolean video = true;
    public boolean text = true;
    /**
     * Kilometres; 0 = any distance.
     */
    public int distance = 0;
    /**
     * Null means no bound on that side, as in a new filter.
     */
    public Byte minAge;
    public Byte maxAge;
    public final ArrayList<String> genders = new ArrayList<>();
    public final ArrayList<CountryFilter> countries = new ArrayList<>();

    /**
     * Starts from the country choices saved in the local Realm, as unmanaged copies.
     */
    public DiscoverFilter(Context context) {
        // The context argument is not read here. Only the Realm is used.
        Realm realm = Realm.getDefaultInstance();
        for (CountryFilter saved : realm.where(CountryFilter.class).findAll()) {
            // Unmanaged copies stay readable after realm.close() and can be changed outside a
            // write transaction.
            CountryFilter country = new CountryFilter();
            country.countryCode = saved.countryCode;
            country.forced = saved.forced;
            country.blocked = saved.blocked;
            countries.add(country);
        }
        realm.close();
    }
}

package app.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A country the user forces (only partners from there) or blocks in the discover search, saved in
 * the local Realm.
 */
public class CountryFilter extends RealmObject {
    /**
     * ISO 3166 country code.
     */
    @PrimaryKey
    public String countryCode;
    /**
     * DiscoverFilter copies these fields one by one, so a new field has to be copied there too.
     */
    public boolean forced;
    public boolean blocked;
}

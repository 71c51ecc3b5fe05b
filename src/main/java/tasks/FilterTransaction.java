/*
 * A Realm write transaction whose work is chosen by kind. Kind 10 inserts a CountryFilter, or
 * replaces the stored one with the same primary key. Any other kind throws from inside execute.
 */
package tasks;

import app.model.CountryFilter;

import io.realm.Realm;

/**
 * The app's Realm write transactions, by kind: 10 saves a country filter choice.
 */
public final class FilterTransaction implements Realm.Transaction {

    private final Object target;
    private final int kind;

    public FilterTransaction(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void execute(Realm realm) {
        switch (kind) {
            case 10:
                // The cast throws ClassCastException when target is not a CountryFilter.
                realm.copyToRealmOrUpdate((CountryFilter) target);
                break;
            default:
                throw new IllegalArgumentException("Unknown transaction kind " + kind);
        }
    }
}

package tasks;

import app.model.CountryFilter;

import io.realm.Realm;

import timber.log.Timber;

/**
 * The app's Realm transaction success callbacks, by kind: 1 ends a country filter save and closes
 * the Realm the save was started from.
 */
public final class TransactionSuccessCallback implements Realm.Transaction.OnSuccess {

    private final int kind;
    private final Object target;
    private final Realm realm;

    public TransactionSuccessCallback(int kind, Object target, Realm realm) {
        this.kind = kind;
        this.target = target;
        this.realm = realm;
    }

    @Override
    public void onSuccess() {
        switch (kind) {
            case 1:
                Timber.d("Saved country filter %s", ((CountryFilter) target).countryCode);
                // Realm calls this on the thread that began the async save, the one this Realm
                // belongs to, so it can be closed here; on a failed save this never runs.
                realm.close();
                break;
            default:
                throw new IllegalArgumentException("Unknown callback kind " + kind);
        }
    }
}

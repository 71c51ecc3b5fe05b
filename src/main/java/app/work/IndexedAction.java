/*
 * Collects every stored Match id into a LocalMatchesRequest, then sends it after closing the
 * Realm.
 */
package app.work;

import app.model.Match;
import app.request.LocalMatchesRequest;
import io.realm.Realm;

/**
 * Kind 7: asks the server for the user's matches, listing the ones stored here.
 */
public final class IndexedAction implements Runnable {
    public final int kind;

    public IndexedAction(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        LocalMatchesRequest request = new LocalMatchesRequest();
        Realm realm = Realm.getDefaultInstance();
        try {
            // Ids are copied out now, because managed Match objects can't be read once the Realm
            // is closed.
            for (Match match : realm.where(Match.class).findAll()) {
                request.currentMatches.put(match.id);
            }
        } finally {
            realm.close();
        }
        request.send();
    }
}

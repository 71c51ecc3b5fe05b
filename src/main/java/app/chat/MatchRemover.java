/*
 * A Realm transaction that deletes every Match whose id equals matchId, then posts a
 * MatchRemovedEvent with removed set to true. The event is posted inside execute, before the
 * transaction commits, and it is posted even when no row matched.
 */
package app.chat;

import app.model.Match;
import app.events.MatchRemovedEvent;

import io.realm.Realm;
import io.realm.RealmQuery;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public final class MatchRemover implements Realm.Transaction {

    public final long matchId;

    public MatchRemover(long matchId) {
        this.matchId = matchId;
    }

    @Override
    public final void execute(Realm realm) {
        RealmQuery query = realm.where(Match.class);
        query.equalTo("id", this.matchId);
        query.findAll().deleteAllFromRealm();
        MatchRemovedEvent event = new MatchRemovedEvent();
        event.matchId = this.matchId;
        event.removed = true;
        EventBus.getDefault().post(event);
        Timber.i("Removed match: %d", this.matchId);
    }
}

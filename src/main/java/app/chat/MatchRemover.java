package app.chat;

import app.db.Match;
import app.events.MatchRemovedEvent;

import io.realm.RealmQuery;
import io.realm.e0_2;

import timber.log.Timber;

/**
 * Deletes the Match rows with the given id inside a realm transaction and announces the removal.
 */
public final class MatchRemover implements e0_2.a_2 {

    public final long matchId;

    public MatchRemover(long matchId) {
        this.matchId = matchId;
    }

    @Override
    public final void i(e0_2 realm) {
        RealmQuery query = realm.e0(Match.class);
        query.b(this.matchId);
        query.c().a();
        // The event is posted with removed set to true whether or not the query matched any row.
        MatchRemovedEvent event = new MatchRemovedEvent();
        event.matchId = this.matchId;
        event.removed = true;
        EventBus.getDefault().post(event);
        Object[] args = {Long.valueOf(this.matchId)};
        Timber.i("Removed match: %d", args);
    }
}

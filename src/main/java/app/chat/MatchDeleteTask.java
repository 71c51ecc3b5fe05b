package app.chat;

import app.callbacks2.RealmTransactionCallback;

import io.realm.Realm;

import java.util.Objects;

public final class MatchDeleteTask implements Runnable {

    public final long matchId;

    public MatchDeleteTask(long matchId) {
        this.matchId = matchId;
    }

    @Override
    public final void run() {
        // A realm handle is taken on every run. The remover runs as an async transaction with the two
        // callbacks.
        Realm realm = Realm.getDefaultInstance();
        MatchRemover remover = new MatchRemover(this.matchId);
        Objects.requireNonNull(realm);
        realm.executeTransactionAsync(remover, new RealmTransactionCallback(realm, 12), new RealmTransactionCallback(realm, 3));
    }
}

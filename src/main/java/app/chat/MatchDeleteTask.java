package app.chat;

import app.callbacks2.RealmTransactionCallback;

import io.realm.e0_2;

import java.util.Objects;

public final class MatchDeleteTask implements Runnable {

    public final long matchId;

    public MatchDeleteTask(long matchId) {
        this.matchId = matchId;
    }

    @Override
    public final void run() {
        // A realm handle is taken on every run. The remover runs through realm.y with the two
        // callbacks.
        e0_2 realm = e0_2.C();
        MatchRemover remover = new MatchRemover(this.matchId);
        Objects.requireNonNull(realm);
        realm.y(remover, new t0.e_2(realm, 12), new RealmTransactionCallback(realm, 3));
    }
}

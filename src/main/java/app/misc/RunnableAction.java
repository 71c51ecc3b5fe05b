/*
 * Clears the local match store: one transaction on the default Realm deletes all Match,
 * Participant and ChatMessage rows.
 */
package app.misc;

import app.model.Match;
import app.model.Participant;
import gc.ChatMessage;
import io.realm.Realm;

/**
 * Kind 11: deletes every stored match with its participants and messages.
 */
public final class RunnableAction implements Runnable {
    public final int kind;

    public RunnableAction(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransaction(r -> {
                r.delete(Match.class);
                r.delete(Participant.class);
                r.delete(ChatMessage.class);
            });
        } finally {
            // In finally, so the Realm instance is closed even when the transaction throws.
            realm.close();
        }
    }
}

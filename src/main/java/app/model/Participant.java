package app.model;

import io.realm.RealmObject;

/**
 * A participant of a stored match: its id within the match and its user identifier.
 */
public class Participant extends RealmObject {
    /**
     * A byte, like Match.participantId, which holds the local user's own id within the match.
     */
    public byte id;
    public String userIdentifier;

    public void setId(byte id) {
        this.id = id;
    }

    public void setUserIdentifier(String userIdentifier) {
        this.userIdentifier = userIdentifier;
    }

    public String getUserId() {
        return userIdentifier;
    }
}

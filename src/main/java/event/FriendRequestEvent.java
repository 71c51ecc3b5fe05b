package event;

/**
 * A like (friend request) between the user and a partner: sent by us or received. accepted means
 * both sides liked each other.
 */
public final class FriendRequestEvent {
    /**
     * Null for a like received from the partner; set only when sending our own like failed.
     */
    public final Exception error;
    public final String userIdentifier;
    /**
     * Not final: FriendRequestHandler sets it after construction.
     */
    public boolean accepted;

    public FriendRequestEvent(Exception error, String userIdentifier) {
        this.error = error;
        this.userIdentifier = userIdentifier;
    }
}

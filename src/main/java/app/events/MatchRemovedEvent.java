package app.events;

/**
 * A match was deleted from the local database.
 */
public final class MatchRemovedEvent {
    /**
     * The id of the deleted match, the value of Match.id.
     */
    public long matchId;
    public boolean removed;
}

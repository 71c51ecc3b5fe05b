package events;

/**
 * A change in the discover chat, by kind: 12 means its messages changed.
 */
public final class ChatEvent {
    public final int kind;

    /**
     * Any int is accepted; no check against known kinds is made.
     */
    public ChatEvent(int kind) {
        this.kind = kind;
    }
}

package event;

/**
 * The partner in the given chat started or stopped typing.
 */
public final class ChatTypingEvent {
    /**
     * Null when the server's payload carried no chatIdentifier, as posted by TypingStateHandler.
     */
    public final String chatIdentifier;
    public final boolean typing;

    public ChatTypingEvent(String chatIdentifier, boolean typing) {
        this.chatIdentifier = chatIdentifier;
        this.typing = typing;
    }
}

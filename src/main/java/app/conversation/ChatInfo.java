package app.conversation;

/**
 * The chat the user is in: its identifier, the partner and the kind (1 = video, 2 = text).
 */
public final class ChatInfo {
    /**
     * Only 1 and 2 have a meaning, and nothing here checks the value.
     */
    public byte type;
    public String chatIdentifier;
    public String userIdentifier;
}

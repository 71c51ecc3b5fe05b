package events;

/**
 * Both sides joined the chat being connected.
 */
public final class DiscoverChatStartEvent {
    public String chatIdentifier;
}

package events;

/**
 * A chat message from the partner.
 */
public final class ChatMessageEvent {
    public String chatIdentifier;
    public String text;
    public String imageUrl;
}

package chat;

/**
 * A message of the discover chat as the chat list shows it: a text or an image, local when the
 * user wrote it.
 */
public final class ChatMessage {
    public String text;
    public String imageUri;
    /**
     * True only for messages the local user wrote.
     */
    public boolean local;
}

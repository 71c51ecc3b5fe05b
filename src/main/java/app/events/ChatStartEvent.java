package app.events;

/**
 * Posted when the chat being connected goes live (ChatManager state 4).
 */
public final class ChatStartEvent {
}

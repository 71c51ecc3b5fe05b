package events;

/**
 * Posted when a partner was found and the chat (ChatManager.session) is being connected.
 */
public final class DiscoverSearchConnectEvent {
}

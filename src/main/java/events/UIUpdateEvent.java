package events;

/**
 * Posted when data shown on the discover screen (online count, avatars) changed.
 */
public final class UIUpdateEvent {
}

package events;

/**
 * A cached user profile was loaded, so lists showing profiles refresh.
 */
public final class UserProfileEvent {
}

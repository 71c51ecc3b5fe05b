package events;

/**
 * Posted when something about the local user changed; the flags tell what.
 */
public final class LocalUserUpdateEvent {
    /**
     * Several flags may be set together; the handlers here each set one.
     */
    public boolean authenticationChanged;
    public boolean profileChanged;
    public boolean locationChanged;
    public boolean subscriptionChanged;
}

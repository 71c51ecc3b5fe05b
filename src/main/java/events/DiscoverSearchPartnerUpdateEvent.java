package events;

/**
 * Posted when the server names the partner of the chat being connected.
 */
public final class DiscoverSearchPartnerUpdateEvent {
    /**
     * DiscoverPartnerHandler posts this only with a non-null userIdentifier.
     */
    public final String partnerId;

    public DiscoverSearchPartnerUpdateEvent(String partnerId) {
        this.partnerId = partnerId;
    }
}

package app.events;

/**
 * Posted (sticky) once SubscriptionConfig holds the server's subscription catalogue.
 */
public final class SubscriptionsLoadedEvent {
}

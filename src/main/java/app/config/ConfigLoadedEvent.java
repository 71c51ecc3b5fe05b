package app.config;

/**
 * Posted after the server's service configuration has been applied.
 */
public final class ConfigLoadedEvent {
}

package app.store;

/**
 * A source of cached items.
 */
public interface CacheBackend {
}

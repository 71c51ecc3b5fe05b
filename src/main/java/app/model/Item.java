package app.model;

/**
 * An entry held in the app.store caches, under its string key or, for "001", its integer key.
 */
public final class Item {
    public String primaryKey;
    /**
     * Boxed so it can be null when the entry has only a string key.
     */
    public Integer secondaryKey;
}

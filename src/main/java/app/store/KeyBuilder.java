package app.store;

/**
 * Turns a value into a store key.
 */
public interface KeyBuilder {
    /**
     * Called with the value whose store key is wanted.
     */
    String build(Object obj);
}

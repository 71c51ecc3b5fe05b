/*
 * Stores each item in a ConcurrentHashMap under the key its extractor returns. A later item with
 * the same key replaces the earlier one.
 */
package app.store;

import app.model.Item;

import java.util.concurrent.ConcurrentHashMap;

public final class KeyedCache<T> implements EntrySink {

    /**
     * ConcurrentHashMap rejects a null key or a null item with a NullPointerException.
     */
    public final ConcurrentHashMap entries = new ConcurrentHashMap();
    public final KeyExtractor<T> keyExtractor;

    public interface KeyExtractor<T> {
        T extract(Item item);
    }

    public KeyedCache(KeyExtractor<T> keyExtractor) {
        this.keyExtractor = keyExtractor;
    }

    @Override
    public final void accept(Item item) {
        this.entries.put(this.keyExtractor.extract(item), item);
    }
}

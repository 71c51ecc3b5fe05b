/*
 * Splits incoming items between two concurrent maps, one keyed by primary key and one by secondary
 * key. The item's primary key decides which map receives it.
 */
package app.store;

import app.model.Item;

public final class DualCacheRouter implements EntrySink {

    public final KeyedCache<Integer> intCache;
    public final KeyedCache<String> stringCache;

    public DualCacheRouter() {
        // The integer map is keyed by secondaryKey and the string map by primaryKey, as the
        // readers return them.
        this.intCache = new KeyedCache<>(new SecondaryKeyReader());
        this.stringCache = new KeyedCache<>(new PrimaryKeyReader());
    }

    // Items whose string key is "001" go to the integer-keyed cache instead.
    @Override
    public final void accept(Item item) {
        KeyedCache<String> stringCache = this.stringCache;
        if (!stringCache.keyExtractor.extract(item).equals("001")) {
            stringCache.accept(item);
        } else {
            this.intCache.accept(item);
        }
    }
}

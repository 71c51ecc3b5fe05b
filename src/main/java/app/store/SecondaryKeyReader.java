/*
 * Key extractor that returns an item's secondaryKey, used to key DualCacheRouter's integer cache.
 */
package app.store;

import app.model.Item;

public final class SecondaryKeyReader implements KeyedCache.KeyExtractor {
    @Override
    public final Object extract(Item item) {
        return item.secondaryKey;
    }
}

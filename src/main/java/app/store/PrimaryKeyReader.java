/*
 * Key extractor that returns an item's primaryKey. DualCacheRouter uses it both to route items and
 * to key its string cache.
 */
package app.store;

import app.model.Item;

public final class PrimaryKeyReader implements KeyedCache.KeyExtractor {
    @Override
    public final Object extract(Item item) {
        return item.primaryKey;
    }
}

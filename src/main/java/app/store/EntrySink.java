/*
 * A single-method receiver for Items, implemented here by KeyedCache and DualCacheRouter.
 */
package app.store;

import app.model.Item;

public interface EntrySink {
    void accept(Item item);
}

/*
 * Pairs a key builder with a LayeredCache whose entries are routed by a DualCacheRouter that
 * belongs to this store alone.
 */
package app.store;

import app.cache.LayeredCache;
import app.codec.KeyCodec;
import app.codec.ValueCodec;

public final class CacheStore implements CacheBackend {

    public final KeyBuilder keyBuilder;
    public final LayeredCache store;

    public CacheStore(PrefixedKeyBuilder keyBuilder, KeyCodec keyCodec, ValueCodec valueCodec) {
        this.store = new LayeredCache(keyCodec, valueCodec, new DualCacheRouter());
        this.keyBuilder = keyBuilder;
    }
}

package app.cache;

import app.codec.KeyCodec;
import app.codec.ValueCodec;
import app.store.EntrySink;

/**
 * Holds the loader and parser that fill a sink with items.
 */
public final class LayeredCache {

    public final KeyCodec keyCodec;
    public final ValueCodec valueCodec;
    public final EntrySink sink;

    /**
     * Nothing is checked here, so a null codec or sink is stored as given.
     */
    public LayeredCache(KeyCodec keyCodec, ValueCodec valueCodec, EntrySink sink) {
        this.keyCodec = keyCodec;
        this.valueCodec = valueCodec;
        this.sink = sink;
    }
}

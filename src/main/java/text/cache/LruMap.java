package text.cache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * LRU map whose size limit is read from the owning BoundedCache on every insert.
 */
public final class LruMap extends LinkedHashMap<Object, Object> {

    public final PatternCache.BoundedCache config;

    public LruMap(PatternCache.BoundedCache config, int initialCapacity) {
        // access order, so the eldest entry is the least recently used one
        super(initialCapacity, 0.75f, true);
        this.config = config;
    }

    @Override
    public boolean removeEldestEntry(Map.Entry<Object, Object> eldest) {
        // Called after each put; evicting once size passes maxSize keeps at most maxSize entries.
        return size() > config.maxSize;
    }
}

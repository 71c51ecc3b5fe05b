/*
 * getPattern reads the cache and, on a miss, compiles the regex and stores it. Reads and puts both
 * lock the same BoundedCache object, but compiling happens outside the lock, so two threads that
 * miss together may both compile, and the later put wins.
 */
package text.cache;

import java.util.regex.Pattern;

// Keeps compiled patterns, dropping the least recently used beyond 100 entries.
public final class PatternCache {

    public final BoundedCache<String, Pattern> patterns = new BoundedCache<>();

    public Pattern getPattern(String regex) {
        Pattern pattern;
        synchronized (patterns) {
            pattern = (Pattern) patterns.cache.get(regex);
        }
        if (pattern == null) {
            pattern = Pattern.compile(regex);
            patterns.put(regex, pattern);
        }
        return pattern;
    }

    public static final class BoundedCache<K, V> {
        public final LruMap cache;
        public final int maxSize;

        public BoundedCache() {
            // The LRU map evicts once its size exceeds this, so the 101st distinct pattern removes
            // the least recently used one.
            maxSize = 100;
            cache = new LruMap(this, 134);
        }

        public synchronized void put(Object key, Pattern value) {
            cache.put(key, value);
        }
    }
}

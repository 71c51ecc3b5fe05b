// Stand-in for the Firebase Cloud Messaging data map (an androidx ArrayMap, shrunk to s.i_2 in the
// app's messaging service, which reads its size as d): an unmodifiable map of a message's data.
package s;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

public final class i_2<K, V> extends AbstractMap<K, V> {

    public final int d;
    private final Map<K, V> map;

    public i_2(Map<K, V> map) {
        this.map = Collections.unmodifiableMap(map);
        this.d = map.size();
    }

    @Override
    public Set<Entry<K, V>> entrySet() {
        return map.entrySet();
    }
}

// Stand-in for Google datatransport's event store (minified m5.n): counts the events dropped, by source and reason.
package m5;

import java.util.HashMap;
import java.util.Map;

public class n_2 {
    public final Map<String, Long> dropped = new HashMap<>();

    /** A step run on the store's rows (a cursor in, a result out). */
    public interface a_2 {
        Object apply(Object value);
    }

    public synchronized void k(long count, i5.c_2.a_2 reason, String source) {
        dropped.merge(source + "/" + reason, count, Long::sum);
    }
}

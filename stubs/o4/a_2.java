// Stand-in for the Facebook SDK's crash shield (minified o4.a): an object whose work threw is
// flagged, and its work is skipped from then on.
package o4;

import android.util.Log;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class a_2 {

    private static final Set<Object> flagged = Collections.newSetFromMap(new WeakHashMap<>());

    /** Whether the object is flagged. */
    public static synchronized boolean b(Object object) {
        return flagged.contains(object);
    }

    /** Flags the object after its work threw. */
    public static synchronized void a(Object object, Throwable throwable) {
        flagged.add(object);
        Log.w("CrashShield", "Disabled " + object.getClass().getName(), throwable);
    }
}

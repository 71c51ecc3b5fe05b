// Stand-in for Crashlytics' deferred proxy to its native component (minified m8.b): b holds the component once it arrives.
package m8;

import java.util.concurrent.atomic.AtomicReference;

public final class b_2 {
    public final AtomicReference<a_2> b = new AtomicReference<>(null);
}

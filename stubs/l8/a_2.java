// Stand-in for Crashlytics' deferred analytics proxy (minified l8.a): b is the breadcrumb source until analytics
// arrives (disabled at first), c the handlers registered meanwhile.
package l8;

import java.util.ArrayList;
import java.util.List;

public final class a_2 {
    public volatile o8.b_2 b = new o8.c_2();
    public final List<o8.a_2> c = new ArrayList<>();
}

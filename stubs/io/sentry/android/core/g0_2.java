// Stand-in for the activity callbacks Sentry's performance provider registers at app start (not public in the real jar).
package io.sentry.android.core;

import android.app.Application;

public abstract class g0_2 implements Application.ActivityLifecycleCallbacks {
    public final SentryPerformanceProvider f;

    protected g0_2(final SentryPerformanceProvider f) {
        this.f = f;
    }
}

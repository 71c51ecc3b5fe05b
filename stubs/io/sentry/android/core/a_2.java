// Stand-in for Sentry's ANR watchdog (package-private in the real jar).
package io.sentry.android.core;

import java.util.concurrent.atomic.AtomicBoolean;

public final class a_2 {
    /** When the UI thread was last seen running, in milliseconds. */
    public volatile long j;
    /** Whether an ANR has been reported since the UI thread last ran. */
    public final AtomicBoolean k = new AtomicBoolean(false);
}

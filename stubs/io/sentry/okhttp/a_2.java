// Stand-in for the Sentry OkHttp integration's per-call event (the sentry-okhttp module is not in the build).
package io.sentry.okhttp;

import io.sentry.ISpan;
import io.sentry.SentryDate;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class a_2 {
    /** Set once the event has been finished. */
    public final AtomicBoolean h = new AtomicBoolean(false);
    /** The call's child spans by name. */
    public final Map<String, ISpan> c = new ConcurrentHashMap<>();
    /** The call's root span, if any. */
    public ISpan e;

    /** Finishes the event once: runs beforeFinish, then finishes open child spans and the root span at finishDate. */
    public static void b(final a_2 event, final SentryDate finishDate, final Runnable beforeFinish, final int unused) {
        if (event.h.getAndSet(true)) {
            return;
        }
        if (beforeFinish != null) {
            beforeFinish.run();
        }
        for (final ISpan span : event.c.values()) {
            if (!span.isFinished()) {
                span.finish();
            }
        }
        if (event.e != null) {
            if (finishDate != null) {
                event.e.finish(event.e.getStatus(), finishDate);
            } else {
                event.e.finish();
            }
        }
    }
}

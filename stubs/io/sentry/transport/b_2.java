// Stand-in for Sentry's async HTTP transport, whose options are private in the real jar.
package io.sentry.transport;

import io.sentry.SentryOptions;

public final class b_2 {
    /** The options whose logger the transport logs to. */
    public final SentryOptions d;

    public b_2(final SentryOptions d) {
        this.d = d;
    }
}

// Stand-in for Sentry's persisting scope observer, whose options are private in the real jar.
package io.sentry.cache;

import io.sentry.SentryOptions;

public final class f_2 {
    /** The options whose cache directory and serializer the scope is written with. */
    public final SentryOptions a;

    public f_2(final SentryOptions a) {
        this.a = a;
    }
}

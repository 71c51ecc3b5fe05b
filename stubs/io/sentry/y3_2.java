// Stand-in for Sentry's traces sampler (package-private in the real jar).
package io.sentry;

import java.security.SecureRandom;

public final class y3_2 {
    private final SentryOptions options;
    private final SecureRandom random = new SecureRandom();

    public y3_2(final SentryOptions options) {
        this.options = options;
    }

    /** Samples the trace by the traces rate, then the profile by the profiles rate (only for a sampled trace). */
    public TracesSamplingDecision a(final SamplingContext context) {
        final TracesSamplingDecision given = context.getTransactionContext().getSamplingDecision();
        if (given != null) {
            return given;
        }
        // Unlike Sentry, ignores the tracesSampler callback and the parent's decision.
        final Double tracesRate = options.getTracesSampleRate();
        if (tracesRate == null || tracesRate < random.nextDouble()) {
            return new TracesSamplingDecision(false, tracesRate, false, null);
        }
        final Double profilesRate = options.getProfilesSampleRate();
        final boolean profiled = profilesRate != null && profilesRate >= random.nextDouble();
        return new TracesSamplingDecision(true, tracesRate, profiled, profilesRate);
    }
}

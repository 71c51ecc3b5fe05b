// Stand-in for Sentry's app-start profiling options built from the options and a sampling decision (that constructor is not public in the real jar).
package io.sentry;

import java.io.IOException;

public final class h2_2 implements JsonSerializable {
    private final SentryAppStartProfilingOptions values = new SentryAppStartProfilingOptions();

    public h2_2(final SentryOptions options, final TracesSamplingDecision decision) {
        values.setProfileSampled(Boolean.TRUE.equals(decision.getProfileSampled()));
        values.setProfileSampleRate(decision.getProfileSampleRate());
        values.setTraceSampled(Boolean.TRUE.equals(decision.getSampled()));
        values.setTraceSampleRate(decision.getSampleRate());
        values.setProfilingTracesDirPath(options.getProfilingTracesDirPath());
        values.setProfilingEnabled(options.isProfilingEnabled());
        values.setProfilingTracesHz(options.getProfilingTracesHz());
    }

    @Override
    public void serialize(final ObjectWriter writer, final ILogger logger) throws IOException {
        values.serialize(writer, logger);
    }
}

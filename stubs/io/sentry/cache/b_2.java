// Stand-in for Sentry's scope cache file helper (package-private in the real jar).
package io.sentry.cache;

import io.sentry.SentryLevel;
import io.sentry.SentryOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

public final class b_2 {
    private b_2() {
    }

    /** Deletes fileName in the options' cache directory under dirName. */
    public static void a(final SentryOptions options, final String dirName, final String fileName) {
        final File dir = dir(options, dirName);
        if (dir != null) {
            new File(dir, fileName).delete();
        }
    }

    /** Writes value as JSON to fileName in the options' cache directory under dirName. */
    public static <T> void d(final SentryOptions options, final T value, final String dirName, final String fileName) {
        final File dir = dir(options, dirName);
        if (dir == null) {
            return;
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(new File(dir, fileName)), StandardCharsets.UTF_8)) {
            options.getSerializer().serialize(value, writer);
        } catch (Throwable t) {
            options.getLogger().log(SentryLevel.ERROR, t, "Error persisting entity: %s", fileName);
        }
    }

    private static File dir(final SentryOptions options, final String dirName) {
        if (options.getCacheDirPath() == null) {
            return null;
        }
        final File dir = new File(options.getCacheDirPath(), dirName);
        dir.mkdirs();
        return dir;
    }
}

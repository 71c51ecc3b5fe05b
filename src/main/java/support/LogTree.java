package support;

import android.util.Log;

import io.sentry.Breadcrumb;
import io.sentry.Sentry;
import io.sentry.SentryLevel;

import timber.log.Timber;

/**
 * Writes each log line to the Android log, keeps info and above as crash-report breadcrumbs, and
 * reports errors that carry an exception.
 */
public final class LogTree extends Timber.DebugTree {

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        // The Android log gets every priority; only the crash-report side is filtered.
        super.log(priority, tag, message, t);
        if (priority < Log.INFO) {
            return;
        }
        Breadcrumb breadcrumb = new Breadcrumb();
        breadcrumb.setMessage(message);
        breadcrumb.setCategory(tag);
        // ASSERT counts as an error; VERBOSE and DEBUG never reach this line.
        breadcrumb.setLevel(priority >= Log.ERROR ? SentryLevel.ERROR : priority == Log.WARN ? SentryLevel.WARNING : SentryLevel.INFO);
        Sentry.addBreadcrumb(breadcrumb);
        // An error without a throwable stays a breadcrumb only.
        if (priority >= Log.ERROR && t != null) {
            Sentry.captureException(t);
        }
    }
}

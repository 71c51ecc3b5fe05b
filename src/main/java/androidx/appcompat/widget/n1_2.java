package androidx.appcompat.widget;

import timber.log.Timber;

/**
 * The app's report of a state it did not expect: logged as an error with the caller's message, so
 * that it reaches the log tree and the crash reporter without stopping the app.
 */
public final class n1_2 {

    private n1_2() {
    }

    public static void p(String message) {
        // The exception is only created and logged, never thrown, so the caller carries on after
        // the report.
        Timber.e(new IllegalStateException(message));
    }
}

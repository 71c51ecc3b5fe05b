package tasks;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs UI work on the main thread.
 */
public final class TaskRunner {

    public static void execute(Runnable runnable) {
        // Always posted, even from the main thread, so it runs after the current work.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}

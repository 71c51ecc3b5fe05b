package app.background;

import java.util.concurrent.ExecutorService;

import app.executor.AppExecutors;

/**
 * Runs work off the calling thread.
 */
public final class BackgroundTasks {

    public static void run(Runnable runnable) {
        ((ExecutorService) AppExecutors.getInstance().executor).execute(runnable);
    }
}

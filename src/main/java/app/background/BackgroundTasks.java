package app.background;


import app.executor.AppExecutors;

/**
 * Runs work off the calling thread.
 */
public final class BackgroundTasks {

    public static void run(Runnable runnable) {
        // This returns without waiting, and the caller gets no result and no sign of completion.
        AppExecutors.getInstance().executor.execute(runnable);
    }
}

package app.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's shared background executor, for work taken off the calling thread (requests, config
 * updates, uploads).
 */
public final class AppExecutors {

    public static AppExecutors instance;

    public final ExecutorService executor;

    public AppExecutors() {
        // Numbers the threads in creation order: AppExecutor-1, AppExecutor-2, and so on.
        AtomicInteger count = new AtomicInteger();
        // Daemon threads, so queued work never keeps the process alive.
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "AppExecutor-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        });
    }

    /**
     * Lazily builds one shared executor. Synchronized so that two first calls racing still get the
     * same instance.
     */
    public static synchronized AppExecutors getInstance() {
        if (instance == null) {
            instance = new AppExecutors();
        }
        return instance;
    }
}

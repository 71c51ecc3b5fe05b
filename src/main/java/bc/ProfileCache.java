package bc;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Profiles of the users shown in the matches list, by user identifier. The timer, started by the
 * list, reloads every entry.
 */
public final class ProfileCache {
    public static Timer timer;

    public static final HashMap<String, ProfileCacheEntry> entries = new HashMap<>();

    /**
     * A TimerTask can be scheduled only once. Scheduling this same task on a second Timer throws
     * IllegalStateException.
     */
    public static final TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            // The entries belong to the main thread, where the list adds them.
            new Handler(Looper.getMainLooper()).post(() -> {
                // Loops over a copy, so the map can change while the loads start.
                for (ProfileCacheEntry entry : new ArrayList<>(entries.values())) {
                    entry.load();
                }
            });
        }
    };
}

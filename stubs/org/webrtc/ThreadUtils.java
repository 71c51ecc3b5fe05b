// Stand-in for org.webrtc (not served here; a media engine and network): the main-thread check.
package org.webrtc;

import android.os.Looper;

public class ThreadUtils {
    public static void checkIsOnMainThread() {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new IllegalStateException("Not on main thread!");
        }
    }

    private ThreadUtils() {
    }
}

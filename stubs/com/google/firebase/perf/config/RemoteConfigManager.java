// Stand-in for Firebase Performance Monitoring (not served here): the Remote Config values Performance Monitoring reads; nothing is
// measured or sent, the app only passes the singleton around.
package com.google.firebase.perf.config;

import android.util.Log;

public class RemoteConfigManager {

    private static final RemoteConfigManager INSTANCE = new RemoteConfigManager();

    private RemoteConfigManager() {
    }

    public static RemoteConfigManager getInstance() {
        return INSTANCE;
    }

    /** A failed Remote Config fetch: logged, the values stay as they were. */
    public static void b(RemoteConfigManager manager, Exception e) {
        Log.w("FirebasePerformance", "Call to Remote Config failed: " + e);
    }
}

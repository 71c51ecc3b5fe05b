// Stand-in for Firebase Analytics (not served here): keeps the logged events in memory and writes
// them to the log; nothing is sent anywhere.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    /** Names of the events logged since the process started, oldest first. */
    public final List<String> events = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        synchronized (events) {
            events.add(name);
        }
        Log.i("FirebaseAnalytics", "event " + name + (params != null ? " " + params : ""));
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        // Only logs; later events are still recorded, unlike the real SDK.
        Log.i("FirebaseAnalytics", "collection enabled: " + enabled);
    }
}

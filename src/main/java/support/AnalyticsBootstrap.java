package support;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

import setup.AppPrefs;

/**
 * Turns analytics collection on once the user has agreed to the disclaimer, and keeps it off before.
 */
public final class AnalyticsBootstrap {

    private AnalyticsBootstrap() {
    }

    public static void init(Context context) {
        boolean agreed = context.getSharedPreferences(AppPrefs.PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean("disclaimerAgreed", false);
        // Set on every start, both ways: a missing preference counts as not agreed and turns
        // collection off.
        FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(agreed);
    }
}

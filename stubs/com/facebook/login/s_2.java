// Stand-in for the Facebook SDK's LoginLogger (minified com.facebook.login.s): logs a sign-in's steps
// as events (b), with the installed Facebook app's version (c) when there is one.
package com.facebook.login;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

public final class s_2 {

    public final EventLogger b;
    public final String c;

    public s_2(Context context, String applicationId) {
        this.b = new EventLogger(applicationId);
        String version = null;
        try {
            version = context.getPackageManager().getPackageInfo("com.facebook.katana", 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        this.c = version;
    }

    public static final class a_2 {

        /** A new event's parameters for the sign-in attempt with this id. */
        public static Bundle a(String authId) {
            Bundle parameters = new Bundle();
            parameters.putString("0_auth_logger_id", authId);
            parameters.putLong("1_timestamp_ms", System.currentTimeMillis());
            return parameters;
        }
    }

    /** Logs the events of one Facebook app id. */
    public static final class EventLogger {

        private final String applicationId;

        EventLogger(String applicationId) {
            this.applicationId = applicationId;
        }

        /**
         * Writes to Logcat only; the real logger sends an app event.
         */
        public void a(Bundle parameters, String eventName) {
            Log.i("LoginLogger", eventName + " (app " + applicationId + "): " + parameters);
        }
    }
}

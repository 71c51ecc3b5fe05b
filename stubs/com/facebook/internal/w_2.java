// Stand-in for the Facebook SDK's Logger under its minified name (com.facebook.internal.w): logs a
// behaviour's message under its tag.
package com.facebook.internal;

import android.util.Log;

import sdk.LoggingBehavior;

public final class w_2 {

    public static final a_2 d = new a_2();

    public static final class a_2 {

        /**
         * Always logs; the real Logger only logs enabled behaviours.
         */
        public static void a(LoggingBehavior behavior, String tag, String message) {
            Log.d(tag, behavior + ": " + message);
        }
    }
}

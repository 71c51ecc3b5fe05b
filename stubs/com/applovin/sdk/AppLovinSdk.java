// Stand-in for the AppLovin SDK (not served here): it records that it was initialized and serves
// no ads.
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinSdk {

    private static boolean initialized;

    private AppLovinSdk() {
    }

    public static void initializeSdk(Context context) {
        initialized = true;
    }
}

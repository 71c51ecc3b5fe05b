// Stand-in for Google Play services (not served here): the services count as available, since the
// location stand-in beside it answers from the device's own location manager.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /** 0 is ConnectionResult.SUCCESS. */
    public int isGooglePlayServicesAvailable(Context context) {
        // Always SUCCESS whatever the device holds, unlike the real check.
        return 0;
    }
}

// Stand-in for the InMobi SDK (not served here): its location helper, told when Play services could
// not connect; it then reports no location.
package com.inmobi.media;

import com.google.android.gms.common.ConnectionResult;

public final class t6_2 {

    public static ConnectionResult lastFailure;

    private t6_2() {
    }

    public static void a(ConnectionResult connectionResult) {
        lastFailure = connectionResult;
    }
}

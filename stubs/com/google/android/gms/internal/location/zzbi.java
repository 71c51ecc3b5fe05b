// Stand-in for Google Play services location (not served here): the fused location client it makes.
package com.google.android.gms.internal.location;

import android.content.Context;

import com.google.android.gms.location.FusedLocationProviderClient;

public final class zzbi extends FusedLocationProviderClient {

    public zzbi(Context context) {
        super(context);
    }
}

package services;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

/**
 * The one ad request the banner views share, built once.
 */
public final class AdProvider {

    public static AdRequest request;

    private AdProvider() {
    }

    public static synchronized void init(Context context) {
        if (request == null) {
            request = new AdRequest.Builder().build();
        }
    }
}

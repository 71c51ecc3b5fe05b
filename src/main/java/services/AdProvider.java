package services;

import android.content.Context;
import android.os.Bundle;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

/**
 * The one ad request the banner views share, built once with the user's consent choice.
 */
public final class AdProvider {

    /**
     * Null until init runs; init sets it only while it is still null.
     */
    public static AdRequest request;

    private AdProvider() {
    }

    /**
     * Synchronized with the null check so early callers share one request; a later change of
     * consent does not rebuild it.
     */
    public static synchronized void init(Context context) {
        if (request == null) {
            AdRequest.Builder builder = new AdRequest.Builder();
            // The user's consent choice: without consent to personalised ads, AdMob is asked for none.
            if (ConsentInformation.getInstance(context).getConsentStatus() == ConsentStatus.NON_PERSONALIZED) {
                Bundle extras = new Bundle();
                extras.putString("npa", "1");
                builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
            }
            request = builder.build();
        }
    }
}

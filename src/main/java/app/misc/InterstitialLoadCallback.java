/*
 * Receives the result of an interstitial load: on success it attaches a content callback and
 * stores the ad in the manager; on failure it logs the message and clears the stored ad.
 */
package app.misc;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import timber.log.Timber;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {

    public final InterstitialAdManager manager;

    public InterstitialLoadCallback(InterstitialAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        String message = loadAdError.getMessage();
        Timber.w(message);
        this.manager.interstitialAd = null;
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        InterstitialAdManager manager = this.manager;
        // The callback is set before the ad is stored, so any show made through the manager is
        // tracked.
        ad.setFullScreenContentCallback(new InterstitialContentCallback(manager));
        manager.interstitialAd = ad;
        Timber.d("onAdLoaded");
    }
}

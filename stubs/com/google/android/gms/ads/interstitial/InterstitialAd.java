// Stand-in for the Google Mobile Ads SDK (not served here): a load yields an ad without content;
// showing it runs the full-screen callbacks (shown, then dismissed) on the main thread, as a user
// closing the ad would.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public abstract class InterstitialAd {

    /**
     * Ignores the ad unit id and the request and never fails; the real SDK can call
     * onAdFailedToLoad.
     */
    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback loadCallback) {
        InterstitialAd ad = new Loaded();
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdLoaded(ad));
    }

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void show(Activity activity);

    private static final class Loaded extends InterstitialAd {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private FullScreenContentCallback callback;
        private boolean shown;

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            this.callback = callback;
        }

        @Override
        public void show(Activity activity) {
            FullScreenContentCallback target = callback;
            if (shown) {
                // An interstitial is shown at most once.
                if (target != null) {
                    handler.post(() -> target.onAdFailedToShowFullScreenContent(new AdError(
                            FullScreenContentCallback.ERROR_CODE_AD_REUSED, "The ad has already been shown.", "com.google.android.gms.ads")));
                }
                return;
            }
            shown = true;
            if (target != null) {
                handler.post(() -> {
                    target.onAdShowedFullScreenContent();
                    target.onAdImpression();
                });
                handler.post(target::onAdDismissedFullScreenContent);
            }
        }
    }
}

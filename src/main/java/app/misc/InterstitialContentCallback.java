/*
 * Tracks a shown interstitial for its manager. When the ad appears, it drops the manager's ad
 * reference and marks the ad as showing. When the ad is dismissed or fails to show, it clears that
 * mark, queues the manager's UI-thread task again and runs any pending action.
 */
package app.misc;

import android.app.Activity;

import androidx.appcompat.widget.m1_2;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import timber.log.Timber;

public final class InterstitialContentCallback extends FullScreenContentCallback {

    public final InterstitialAdManager manager;

    public InterstitialContentCallback(InterstitialAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        Timber.d("The ad was dismissed.");
        InterstitialAdManager manager = this.manager;
        manager.adShowing = false;
        Activity activity = manager.activity;
        if (activity == null) {
            Timber.e(new NullPointerException("Activity is null"));
        } else {
            activity.runOnUiThread(new m1_2(manager, 24));
        }
        Runnable pendingAction = manager.pendingAction;
        if (pendingAction != null) {
            pendingAction.run();
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        Timber.d("The ad failed to show.");
        // The next ad is loaded and the pending action runs, as after a dismissal.
        onAdDismissedFullScreenContent();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        InterstitialAdManager manager = this.manager;
        // Clearing the reference stops the same ad from being shown twice by code that checks
        // manager.interstitialAd.
        manager.interstitialAd = null;
        Timber.d("The ad was shown.");
        manager.adShowing = true;
    }
}

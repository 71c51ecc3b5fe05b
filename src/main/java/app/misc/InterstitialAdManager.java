/*
 * Holds the interstitial ad state for one activity and is shared by the load, content and review
 * callbacks: the loaded ad, whether one is showing, and an action to run once the ad or the review
 * flow ends.
 */
package app.misc;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.widget.m1_2;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import timber.log.Timber;

public final class InterstitialAdManager {

    public final Activity activity;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean adShowing;
    public InterstitialAd interstitialAd;
    public int retries = 0;
    public Runnable pendingAction;

    public InterstitialAdManager(Activity activity) {
        this.activity = activity;
        // A null activity is only logged, so the start-up task is never posted.
        if (this.activity == null) {
            Timber.e(new NullPointerException("Activity is null"));
        } else {
            this.activity.runOnUiThread(new m1_2(this, 24));
        }
    }
}
